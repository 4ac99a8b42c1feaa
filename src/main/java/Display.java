/*
 * Paints the problem's polygon and sampled points into a 1000x1000 off-screen image, which the
 * inner Vis panel scales to fit and overlays with the area and call count. Points arrive through
 * addPoint, which records them in the parallel lists xs, ys and bs and paints a dot. The lists let
 * the dot-size slider rebuild the image and replay every point. repaintSim drops the image and the
 * lists for a new problem. rebuffer and draw share lock, and coordinates map as value*SCALE+SHIFT,
 * so a 0..10 field spans pixels 5 to 995.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The visualizer */
public class Display extends JPanel {
  Problem problem;
  BufferedImage bi;
  /** the size of the dots */
  int size = 5;
  JPanel vis;
  public Display(Problem problem)
  {
    this.problem = problem;
    JSlider slider = new JSlider(JSlider.VERTICAL, 0, 50, size);
    
    // Changing the size rebuilds the background and replays every stored point, so earlier dots
    // are redrawn at the new size instead of mixing sizes.
    slider.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          JSlider source = (JSlider)e.getSource();
          Display.this.size = source.getValue();
          Display.this.rebuffer();
          // The index walks the three lists together; addPoint and repaintSim keep them the same
          // length.
          for (int i =0; i < Display.this.xs.size(); i++) {
            Display.this.draw(Display.this.xs.get(i),Display.this.ys.get(i), Display.this.bs.get(i)) ;

          }
          vis.repaint();
        }
      });

    slider.setMajorTickSpacing(5);
    slider.setMinorTickSpacing(1);
    slider.setPaintTicks(true);
    slider.setPaintLabels(true);
    slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

    vis = new Vis();

    this.setLayout(new BorderLayout());

    this.add(vis, BorderLayout.CENTER);
    this.add(slider, BorderLayout.WEST);
  }
  /** the scale of the drawing. We rescale to have a 10x10 field */
  int SCALE = 99;
  /** the offset of the drawing from the border of the image */
  int SHIFT = 5;


  /**
   * Guards bi while rebuffer replaces it and draw paints into it.
   */
  Object lock = new Object();
  
  private void rebuffer() {
    synchronized (lock) {
      // Without a polygon no image is made, so Vis shows only text and draw keeps waiting.
      if(problem.v == null)
        return;
      //we make a new buffer in case we're resizing
      bi = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = (Graphics2D)bi.getGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      {//draw grid
        g.setColor(Color.white);
        g.fillRect(0, 0, 1000, 1000);
        g.setColor(Color.black);
        //draw polygon
        int strokeWidth = size; if(strokeWidth > 5) strokeWidth = 5;
        g.setStroke(new BasicStroke(strokeWidth));
        for (int i = 0; i < problem.v.length; i++) {
          // The modulo closes the polygon; with 4 vertices the last edge runs from vertex 3 back
          // to vertex 0.
          g.drawLine((int)(problem.v[i].x*SCALE+SHIFT), (int)(problem.v[i].y*SCALE+SHIFT), (int)(problem.v[(i+1)%problem.v.length].x*SCALE+SHIFT), (int)(problem.v[(i+1)%problem.v.length].y*SCALE+SHIFT));
        }

        g.setColor(Color.gray);
        int start = SHIFT;
        int end = 10*SCALE+SHIFT;
        g.drawLine(start, start, end, start);
        g.drawLine(start, start, start, end);
        g.drawLine(start, end, end, end);
        g.drawLine(end, start, end, end);
        g.setStroke(new BasicStroke(strokeWidth/2.0f));
        // Interior grid lines sit at i*99+5, that is 104, 203 and so on up to 896.
        for (int i = 1; i < 10; i++) {
          int diff = i*SCALE + SHIFT;
          g.drawLine(diff, start, diff, end);
          g.drawLine(start, diff, end, diff);
        }
      }
    }
  }
  DecimalFormat df = new DecimalFormat("0.000");

  public class Vis extends JPanel {
    public void paint(Graphics g1)
    {
      Graphics2D g = (Graphics2D)g1;

      g1.setColor(Color.white);
      g1.fillRect(0, 0, getWidth(), getHeight());
      

      if(bi == null)
        rebuffer();
      g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 20));
      FontMetrics f = g.getFontMetrics();
      int height = f.getAscent();
      if(bi != null)
      {
        AffineTransform transform = new AffineTransform();
        // Fits the square image to the shorter side and centres it. The translation is divided by
        // scale because it applies after scaling; a 600x500 panel gives scale 0.5 and translatex
        // 100, that is 50 screen pixels.
        double scale = Math.min(getWidth(), getHeight())/1000.0;
        double translatex = (getWidth() - bi.getWidth()*scale)/2/scale;
        double translatey = (getHeight() - bi.getHeight()*scale)/2/scale;
        transform.scale(scale, scale);
        transform.translate(translatex, translatey);
        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
        g.drawImage(bi, op, 0, 0);
      }
      String areaMessage = "Area = " + df.format(problem.area());
      String ncallsMessage = "No Calls = " + problem.ncalls;
      g.setColor(Color.black);
     
      g.drawString(areaMessage, 0, height);
      g.setColor(Color.black);
      g.drawString(ncallsMessage, 0, 2*height);
      
      
    }
  }

  public void repaintSim(boolean showPublic)
  {
    // Clearing bi first makes draw wait until rebuffer has produced the new image.
    bi = null;
    xs = new ArrayList<Double>();
    ys = new ArrayList<Double>();
    bs = new ArrayList<Boolean>();
    rebuffer();
    repaint();
  }

  ArrayList<Double> xs = new ArrayList<Double>();
  ArrayList<Double> ys = new ArrayList<Double>();
  ArrayList<Boolean> bs = new ArrayList<Boolean>();
  public void addPoint(double x, double y, boolean inside)
  {
    xs.add(x);
    ys.add(y);
    bs.add(inside);
    draw(x, y, inside);
  }

  public void draw(double xa, double ya, boolean inside)
  {
    // Sleeps in 10 ms steps until an image exists, then rechecks inside the lock because
    // repaintSim may clear bi in between.
    while(bi == null) {
      try {
        Thread.sleep(10);
      } catch (Exception e ) {
        e.printStackTrace();
      }
    }
    synchronized (lock) {
      if(bi != null)
      {
        // For example, point (2.5, 4) lands at pixel (252, 401).
        int x = (int)(xa*SCALE+SHIFT);
        int y = (int)(ya*SCALE+SHIFT);
        Graphics2D g = (Graphics2D)bi.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if(inside)
        {
          g.setColor(new Color(0x00ff00));
          // Integer halving centres the dot; size 5 offsets by 2.
          g.fillOval(x-size/2, y-size/2, size, size);
        } else
        {
          g.setColor(new Color(0xff0000));
          g.fillOval(x-size/2, y-size/2, size, size);
        }
      }
      repaint();
    }
  }

}
