/*
 * Panel that shows an announcement's session name in a text field above its description in a text
 * area, both filled once from getDe() in the constructor. When user_modify is false, both
 * components are disabled. The two fields are public, so other classes can read the text directly.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import mvod.descr.Announcement;

public class LocalVcrSessionPanel extends Panel {
  
  public TextField    oSessionNameText    = new TextField ("",30);
  public FormattedTextArea oSessionTextArea   = new FormattedTextArea (5000,5,30);
  
  private Announcement Ann = null;
  
  
  
  public LocalVcrSessionPanel (Announcement a,boolean user_modify) {
    Ann = a;
    this.setBackground (LocalVcrClient.BACKGROUND);
    oSessionNameText.setBackground (LocalVcrClient.BACKGROUND);
    oSessionTextArea.setBackground (LocalVcrClient.BACKGROUND);
    
    Container p2 = new Panel();
    oSessionTextArea.setFont (new Font ("Sans Serif", Font.PLAIN, 12));
    
    this.setLayout (new BorderLayout(0,0));
    this.add ("West",     new Label ("Session Name:"));
    this.add ("Center",   oSessionNameText);
    
    p2.setLayout (new BorderLayout(0,0));
    p2.add ("West",     new Label ("Session Description :"));
    p2.add ("South",    oSessionTextArea);
    
    this.add ("South", p2);
    
    // Disabling happens before the text is set, and both components are still filled afterwards.
    if (!user_modify) {
      oSessionNameText.setEnabled (false);
      oSessionTextArea.setEnabled (false);
    }
    
    oSessionNameText.setText (a.getDe().getSessionName());
    oSessionTextArea.append (a.getDe().getSessionDescription());
  }
}
