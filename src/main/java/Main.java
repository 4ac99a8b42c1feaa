/*
 * Parses command-line options, creates the problem, and either wires the Swing panels into one
 * window or three, or with -novis builds a runner without a display. Parameters named in
 * paramNames are read and written on the Problem fields of those names through reflection,
 * converting text by field type, and are mirrored into the control fields once those exist. The
 * static references let other classes reach the runner, display and message panel, and addMessage
 * routes text to stdout or to the message panel. Closing any window stops the runner and exits.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

/** Main just starts up the other classes, and then handles some interthread communication */
public class Main {

  static Object lock = new Object();
  static String [] paramNames =new  String[] { "seed", "M", "N" };
  static Controls controls;
  static Display display;
  static Errors errors;
  static Problem problem;
  static Runner runner;
  static boolean novis ;
  static String process = "Enter your executable and its arguments here";
 
  static void setProcess(String p) {
    process = p;
    if(controls != null) {
    controls.fileName.setText(process);
    }
  }
/** No arguments are required. The arguments are
    -[paramName] [value] to set the initial values of variables
    -go : start running solution as soon as it is created
    -novis: don't start a visualizer (and start running right away)
    -onewindow: put everything in one window
    -exec command: set the executable and its arguments */
  public static void main(String[] args) {
    boolean goFast = false;


    int oneWindow = 0;

    problem= new Problem();

    // Options that take a value read args[i+1] without skipping it, so the value is then tested as
    // an option too; in "-M 5" the "5" matches nothing and is ignored.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-exec")) {
        setProcess (args[i+1]);
      } else if (args[i].equals("-go")) {
        goFast = true;
      } else if (args[i].equals("-novis")) {
        novis=true;
      

        // -novis implies running right away, since there are no controls to start a run.
        goFast = true;
      } 

       else if (args[i].equals("-onewindow")) {
        oneWindow = 1;
      } else {
        for (int j = 0; j < paramNames.length; j++) {
          if (args[i].equals("-" + paramNames[j])) {
            setParameter(j, args[i+1]);
          }
        }
      }
    }

    if(!novis)
    {
      errors = new Errors();

      problem.err = errors;
      display = new Display(problem);
      runner = new Runner(problem, display);
      controls = new Controls(problem, display, runner, errors);

      // Generates with the seed after any -seed override has been applied.
      problem.generate(false, getSeed());
     
      if (oneWindow != 0) {
        JFrame f = new JFrame("Polygon Area");
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, display, errors);
        f.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        f.addWindowListener(new Closer());
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 0;
        f.add(controls, c);
        c.gridy = 1;
        c.weighty = 1;
        
          f.add(pane, c);
        
        f.setSize(600, 600);
        f.setVisible(true);
      } else
      {
        JFrame controlsFrame = new JFrame("Controls");
        JFrame visualizerFrame = new JFrame("Visualizer");
        JFrame messagesFrame = new JFrame("Messages");
        Closer c = new Closer();
        controlsFrame.addWindowListener(c);
        visualizerFrame.addWindowListener(c);
        messagesFrame.addWindowListener(c);

        controlsFrame.add(controls);
        visualizerFrame.add(display);
        messagesFrame.add(errors);
        controlsFrame.setSize(600, 200);
        visualizerFrame.setSize(600, 500);
        messagesFrame.setSize(600, 200);

        controlsFrame.setLocation(0, 0);       
        visualizerFrame.setLocation(0, 200);
        messagesFrame.setLocation(0, 700);
      
       

        controlsFrame.setVisible(true);
        visualizerFrame.setVisible(true);
        messagesFrame.setVisible(true);


      }
       // Refreshes the fields so they show the Problem values as they stand after generation.
       for (int i = 0; i < paramNames.length; i++) {
          controls.params[i].setText(getParameter(paramNames[i]).toString());

        }
    } else
    {
      // The runner gets no display in this mode, and addMessage prints to stdout because novis is
      // set.
      runner = new Runner(problem, null);
      problem.generate(false, getSeed());
    }

    if (goFast) {
      runner.start(true);
    }


  }

  public static void setParameter(int index, String value)
  {

    // Conversion follows the field's declared type: if M is an int field, "5" becomes Integer 5.
    // Fields of other types are left unchanged, yet the control text still updates. A missing
    // field or a bad number is caught before the control is touched, so the field keeps its old
    // text.
    String n = paramNames[index];
    try {
      Field f = problem.getClass().getDeclaredField(n);
      if (f.getType().getName().equals("int"))
      {
        f.set(problem, new Integer(value));
      } else if (f.getType().getName().equals("long"))
      {
        f.set(problem, new Long(value));
      } else if (f.getType().getName().equals("double"))
      {
        f.set(problem, new Double(value));
      }
      if(controls != null) {
      controls.params[index].setText(value);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }
  /**
   * Returns null when the field cannot be read.
   */
  public static Object getParameter(String n)
  {
    try {
      Field f = problem.getClass().getDeclaredField(n);
      return f.get(problem);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return  null;
  }

  public static long getSeed()
  {
    return problem.seed;
  }

  public static long newSeed() {
    return problem.r.nextInt();
  }

  /** handles application close */
  static class Closer implements WindowListener {
    public void windowActivated(WindowEvent we) {}
    public void windowDeactivated(WindowEvent we){}
    public void windowOpened(WindowEvent we) {}
    /**
     * Stops the runner before exiting the JVM.
     */
    public void windowClosing(WindowEvent we){ runner.stop(); System.exit(0);}
    public void windowClosed(WindowEvent we){}
    public void windowIconified(WindowEvent we){}
    public void windowDeiconified(WindowEvent we){}
  }

  /**
   * Prefers the control's text so edits made in the window take effect.
   */
  public static String getProcess() {
    if(controls != null)
      return controls.fileName.getText();
      else
        return process;
  }

  /**
   * Synchronized on Main, so concurrent callers hand off messages one at a time.
   */
  static synchronized void addMessage(String s)
  {

    if(novis)
      System.out.print(s);
                       else
                         {
       errors.addMessage(s);
      display.repaint();
                         }
  }

  public static void addFatalError(String error) {
    addMessage(error + "\n");
  }
}
