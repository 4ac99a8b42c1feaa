/*
 * Builds the control panel that drives the simulation: a speed slider mapped to the runner's
 * pause, one text field per entry of Main.paramNames, a row of buttons, and a field holding the
 * external command. The button handlers stop the runner before touching the problem. They copy
 * field text into Problem through Main.setParameter, regenerate with field 0 parsed as the seed,
 * and repaint the display. Restart and Step also clear the message panel and start the runner
 * again. Every regenerate path reads params[0] as the seed, so paramNames must keep the seed
 * first.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The control panel at the top of the application */
public class Controls extends JPanel {
  JTextField[] params;

  Runner runner;
  Display display;
  Problem problem;
  Errors errors;
  JTextField fileName;
  int initspeed=100;

  public Controls(final Problem problem, final Display display, final Runner runner, final Errors errors)
  {
    this.errors = errors;
    this.problem = problem;
    this.display = display;
    this.runner = runner;

    // The listener is attached after the slider is built, so the starting value 100 does not
    // itself call setPause.
    final JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 100, initspeed);
    slider.addChangeListener(new ChangeListener () {
        public void stateChanged(ChangeEvent e)
        {
          JSlider source = (JSlider)e.getSource();
          // From 80 to 100 the pause falls linearly from 20 to 0, which meets the exponential
          // curve near 20 at 80 without a jump; for example, 50 gives 5000*0.9333^50, about 158.
          if (source.getValue() >= 80) {
            runner.setPause(100-source.getValue());
          } else {
            // exponential decay from 5000 at 0 down to about 20 at 80
            runner.setPause((int)(5000*Math.pow(0.9333096363135965, source.getValue())));
          }
        }
      });

    slider.setMajorTickSpacing(20);
    slider.setMinorTickSpacing(5);
    slider.setPaintTicks(true);
    slider.setPaintLabels(true);
    slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

    JPanel speedPanel = new JPanel();
    speedPanel.setLayout(new BoxLayout(speedPanel, BoxLayout.PAGE_AXIS));
    JLabel label = new JLabel("Speed");
    label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    slider.setPreferredSize(new Dimension(400, 60));

    speedPanel.add(label);
    speedPanel.add(slider);

    JPanel paramPanel = new JPanel();
    paramPanel.setLayout(new BoxLayout(paramPanel, BoxLayout.LINE_AXIS));

    JPanel paramPanel2 = new JPanel();
    paramPanel2.setLayout(new BoxLayout(paramPanel2, BoxLayout.LINE_AXIS));
    

    // Field texts start from the live Problem values read by reflection, so they show any
    // command-line overrides.
    params = new JTextField[Main.paramNames.length];
    for (int i = 0; i < params.length; i++) {


      params[i] = new JTextField(Main.getParameter(Main.paramNames[i]).toString());
      // With more than four parameters, those past the midpoint go to a second row; for 6
      // parameters length/2 is 3, so indices 4 and 5 go to the second row. With the current three,
      // all share the first row.
      if (i > params.length / 2 && params.length > 4) {
        paramPanel2.add(new Label(Main.paramNames[i] + ": "));
        paramPanel2.add(params[i]);
      } else {
        paramPanel.add(new Label(Main.paramNames[i] + ": "));
        paramPanel.add(params[i]);
      }
    }

    paramPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    paramPanel2.setAlignmentX(JPanel.CENTER_ALIGNMENT);

    JPanel b = new JPanel();

    b.setLayout(new BoxLayout(b, BoxLayout.LINE_AXIS));

    JButton generate = new JButton("Generate");
    JButton newSeed = new JButton("New Parameters");
    JButton restart = new JButton("Restart");
    JButton stop = new JButton("Stop");
    JButton pause = new JButton("Pause");
    JButton step = new JButton("Step");

    b.add(generate);
    b.add(newSeed);
    b.add(restart);
    b.add(stop);
    b.add(pause);
    b.add(step);

    // Pushes every field into Problem, then regenerates with the seed field and passes false,
    // unlike New Parameters which passes true.
    generate.addActionListener (new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          runner.stop();

          for (int i = 0; i < params.length; i++) {
            Main.setParameter(i, params[i].getText());
          }
          problem.generate(false, Integer.parseInt(params[0].getText()));
          display.repaintSim(false);
        }
      });

    // If the seed field still matches Problem's seed, it is advanced by one and written back
    // first, so repeated clicks step through seeds (7 shows 8); a seed typed by hand is used as
    // is. Fields other than the seed are not pushed into Problem here.
    newSeed.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          runner.stop();
          if (Main.getSeed() == Integer.parseInt(params[0].getText())) {
            long seed = Main.getSeed() + 1;
            params[0].setText(String.valueOf(seed));
            problem.generate(true, Integer.parseInt(params[0].getText()));
          } else {
            problem.generate(true, Integer.parseInt(params[0].getText()));

          }
          // Reads fields 1 onward back from Problem so they show the values left there after
          // generation.
          for (int i = 1; i < params.length; i++) {
            params[i].setText(Main.getParameter(Main.paramNames[i]).toString());
          }
          display.repaintSim(false);
        }
      });

    // Order is stop, wait 20 ms, push all fields, regenerate, repaint, clear messages, then
    // start(true), so the run begins on the fresh problem with an empty log.
    restart.addActionListener (new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          runner.stop();

          try {
            Thread.sleep(20);
          } catch (Exception e) {
            e.printStackTrace();
          }

          for (int i = 0; i < params.length; i++)
          {
            Main.setParameter(i, params[i].getText());
          }
          problem.generate(false, Integer.parseInt(params[0].getText()));

          display.repaintSim(false);
          errors.reset();

          runner.start(true);
        }
      });

    stop.addActionListener (new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          runner.stop();
        }
      });

    pause.addActionListener (new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          runner.pause();
        }
      });

    step.addActionListener (new ActionListener () {
        public void actionPerformed(ActionEvent actionEvent) 
        {
          try {
            // When step returns false, the handler regenerates from the seed field, clears display
            // and messages, starts with false and steps once more. Any exception, including a
            // non-numeric seed field, goes to Main.addFatalError.
            if (!runner.step()) {
              problem.generate(false, Integer.parseInt(params[0].getText()));
              display.repaintSim(false);
              errors.reset();
              runner.start(false);
              runner.step();
            }
          } catch (Exception e) {
            Main.addFatalError(e.getMessage());
          }
        }
      });
    JPanel filePanel = new JPanel();
    JButton changeFileName =new JButton("Select Executable");
   
    // Main.getProcess reads this field once controls exist, so edits here change the command that
    // is used.
    fileName = new JTextField(Main.process);
    filePanel.add(changeFileName);
    filePanel.add(fileName);
    filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.LINE_AXIS));
  
    changeFileName.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent a) {
          JFileChooser chooser = new JFileChooser();

         int returnVal =   chooser.showOpenDialog(Controls.this);
          // The chosen path replaces the whole text, so any arguments typed after the executable
          // are lost.
          if (returnVal == JFileChooser.APPROVE_OPTION) {
           fileName.setText(chooser.getSelectedFile().getPath());        
    }
        }
      });
   
    JPanel left = new JPanel();
   
    left.setLayout(new BoxLayout(left, BoxLayout.PAGE_AXIS));

    left.add(paramPanel);
    // Uses the same more-than-four test as the row split, so the second row is added only when it
    // can hold fields.
    if(params.length > 4)
      left.add(paramPanel2);
    left.add(b);
    left.add(filePanel);

    this.add(speedPanel, BorderLayout.NORTH);
    this.add(left, BorderLayout.SOUTH);




    this.setPreferredSize(new Dimension(400, 200));
  }

}
