/*
 * Shows messages in a read-only text area inside a scroll pane, above a row of font family and
 * size pickers. addMessage and reset queue their changes onto the Swing event thread with
 * invokeLater, so callers on other threads never touch the text area directly. Appending scrolls
 * to the bottom, while reset empties the text and scrolls to the top. Both pickers share one
 * listener that calls setFont, which rebuilds the area's font from the current selections.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The panel that handles errors */
public class Errors extends JPanel {
  JScrollPane scroll;
  JTextArea err = new JTextArea("Standard Error from your program, as well as other messages will appear here\n");
  int position;
  JComboBox font;
  JComboBox style;
  JComboBox size;
  public Errors()
  {
    err.setEditable(false);
    scroll = new JScrollPane(err);
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    this.setLayout(gb);
    c.weightx = 1;
    c.weighty = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.BOTH;
    gb.setConstraints(scroll, c);
    this.add(scroll);

    JPanel p = new JPanel();
    p.setPreferredSize(new Dimension(400, 40));
    p.setLayout(new FlowLayout());
    
    // get a list of all the font names
    String[] fonts =  GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    font = new JComboBox(fonts);

    // Picks the first family whose name contains "courier" in any case; if none does, the combo
    // keeps its default selection.
    for (int i = 0; i < fonts.length; i++) {
      if (fonts[i].toLowerCase().indexOf("courier") != -1) {
        font.setSelectedIndex(i);
        break;
      }
    }

    font.setPreferredSize(new Dimension(150, 30));
    p.add(font);
    
    ActionListener a = new ActionListener () {
        public void actionPerformed(ActionEvent e)
        {
          setFont();
        }
      };

    String[] sizes = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "32", "36", "72" };
    size = new JComboBox(sizes);
    // Index 4 selects "12".
    size.setSelectedIndex(4);

    size.setPreferredSize(new Dimension(40, 30));
    p.add(size);

    font.addActionListener(a);
    size.addActionListener(a);

    // The initial selections were made before the listeners were attached, so the starting font
    // must be applied here.
    setFont();



    // The picker row gets weighty 0, so extra height goes to the scroll pane.
    c.gridy = 1;
    c.weightx = 1;
    c.weighty = 0;
    gb.setConstraints(p, c);
    this.add(p);
  }

  void reset() {
    final    JScrollBar scrollBar = scroll.getVerticalScrollBar();
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          err.setText("");
          scrollBar.setValue(0);
        }
      });
  }

  void setFont()
  {
    String fontName = font.getSelectedObjects()[0].toString();
    int font_size = Integer.parseInt(size.getSelectedObjects()[0].toString());
    err.setFont(new Font(fontName, Font.PLAIN, font_size));
  }

  void addMessage(final String s)
  {
    final JScrollBar scrollBar = scroll.getVerticalScrollBar();
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          err.append(s);
          scrollBar.setValue(scrollBar.getMaximum());
        }
      });

  }

}
