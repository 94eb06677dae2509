/*
 * AWT panel that shows a session announcement's URL, connection address and TTL, and lets the user
 * pick a TTL preset or type one, and switch between unicast and the announced address. The
 * constructor builds a grid-bag layout through the private add helper, fills the fields from the
 * announcement's description and selects the TTL choice that matches the parsed value.
 * itemStateChanged is registered on every checkbox. It keeps the TTL text in step with the chosen
 * preset and, for the unicast box, swaps the address between the announcement's own and the
 * owner's local IP. The public fields and unicastMode are left for outside code to read after
 * editing.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import mvod.descr.Announcement;

//Session Rights Panel stuff...
public class LocalVcrSessionRightsPanel extends Panel implements ItemListener
{
  /**
   * Announcement being edited; the unicast toggle reads and writes its description and attributes
   * directly, so changes land in the object the caller passed in.
   */
  private Announcement Ann=null;
  /**
   * True while the address field is meant to show the local unicast address instead of the
   * announced one; set first from the announcement, then flipped by the unicast checkbox.
   */
  public boolean unicastMode=false;
  public java.awt.TextField oURLText=new TextField("",30);
  public java.awt.TextField oAddressText=new TextField("",35);
  public java.awt.TextField oTTLText=new TextField("",5);
  public CheckboxGroup oTTLGroup;
  public Checkbox oUnicast;
  public Checkbox oTTLLocal;
  public Checkbox oTTLSite;
  public Checkbox oTTLOrga;
  public Checkbox oTTLRegion;
  public Checkbox oTTLWorld;
  public Checkbox oTTLOther;
  
  /**
   * Source of the local IP address shown when unicast is switched on.
   */
  private IpInterface owner=null;

  public LocalVcrSessionRightsPanel(IpInterface owner_,Announcement actAnn)
  {
    owner=owner_;
    Ann=actAnn;
    setBackground(LocalVcrClient.BACKGROUND); 
    GridBagLayout bag=new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    
    // Panel initialisieren
    unicastMode=Ann.containsAddressInAttributes()&&!Ann.isMulticast();
    oTTLGroup=new CheckboxGroup();
    oUnicast = new Checkbox("Use Unicast",null,unicastMode);    
    oTTLLocal = new Checkbox("Local",oTTLGroup, false);
    oTTLSite= new Checkbox("Site",oTTLGroup, false);
    oTTLOrga= new Checkbox("Orga.",oTTLGroup, false);
    oTTLRegion= new Checkbox("Region",oTTLGroup, false);
    oTTLWorld= new Checkbox("World",oTTLGroup, false);
    // Other starts selected; the switch at the end of the constructor moves the selection to the
    // matching preset.
    oTTLOther= new Checkbox("Other",oTTLGroup, true);
    Container help=new Panel();
    Container help2=new Panel();
    
    oURLText.setBackground(LocalVcrClient.BACKGROUND); 
    oAddressText.setBackground(LocalVcrClient.BACKGROUND); 
    oTTLText.setBackground(LocalVcrClient.BACKGROUND); 
    setLayout(bag);
    
    // URL
    constraints.weightx=20;
    constraints.weighty=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.anchor=GridBagConstraints.WEST;
    
    
    add(new java.awt.Label("URL :"),bag,constraints,0,0,3,1);
    
    constraints.fill=GridBagConstraints.HORIZONTAL;
    add(oURLText,bag,constraints,3,0,7,1);
    
    // Connection Address
    add(new java.awt.Label("Address :"),bag,constraints,0,1,3,1);
    
    constraints.fill=GridBagConstraints.HORIZONTAL;
    // The address row is a sub-panel, so the text field and the unicast box share one grid span,
    // with horizontal lines above and below.
    help.setLayout(new BorderLayout(0,0));
    help.add("West",oAddressText);
    help.add("East",oUnicast);
    help.add("North",new LineComponent(LineComponent.HORIZONTAL));
    help.add("South",new LineComponent(LineComponent.HORIZONTAL));
    
    add(help,bag,constraints,3,1,7,1);
    
    //TTL
    constraints.fill=GridBagConstraints.NONE;
    constraints.anchor=GridBagConstraints.WEST;
    add(new java.awt.Label("Session TTL :"),bag,constraints,0,2,3,1);
    add(oTTLLocal,bag,constraints,3,2,1,1);
    add(oTTLSite,bag,constraints,4,2,1,1);
    add(oTTLOrga,bag,constraints,5,2,1,1);
    add(oTTLRegion,bag,constraints,6,2,1,1);
    add(oTTLWorld,bag,constraints,7,2,1,1);
    add(oTTLOther,bag,constraints,8,2,1,1);
    add(oTTLText,bag,constraints,9,2,1,1);
    
    oTTLLocal.addItemListener(this);
    oTTLSite.addItemListener(this);
    oTTLOrga.addItemListener(this);
    oTTLRegion.addItemListener(this);
    oTTLWorld.addItemListener(this);
    oTTLOther.addItemListener(this);
    oUnicast.addItemListener(this);
    
    // initialisieren
    oURLText.setText(Ann.getDe().getUri());
    oTTLText.setText(Ann.getDe().getConnectionTtl());
    oAddressText.setText(Ann.getDe().getConnectionConnectionAddress());
    int ttl;
    // Text equal to NOT_SET_IDENTIFIER, or text that fails to parse, gives 0, which no preset
    // matches, so Other is chosen; for example "abc" leaves Other selected and the field editable.
    if (oTTLText.getText()!=DefaultValues.NOT_SET_IDENTIFIER)
      {
        try
          {
            ttl=Integer.parseInt(oTTLText.getText());
          }
        catch (Exception ex)
          {
            ttl=0;
          }
      }
    else
      {
        ttl=0;
      }
    // The TTL field is read-only unless Other is selected; only the default branch turns editing
    // back on.
    oTTLText.setEditable(false);
    // Preset mapping is 1 Local, 15 Site, 47 Orga., 63 Region and 127 World; a stored "63" selects
    // Region and locks the field showing 63.
    switch (ttl)
      {
      case 1:
        oTTLGroup.setCurrent(oTTLLocal);
        break;
      case 15:
        oTTLGroup.setCurrent(oTTLSite);
        break;
      case 47:
        oTTLGroup.setCurrent(oTTLOrga);
        break;
      case 63:
        oTTLGroup.setCurrent(oTTLRegion);
        break;
      case 127:
        oTTLGroup.setCurrent(oTTLWorld);
        break;
      default:
        oTTLGroup.setCurrent(oTTLOther);
        oTTLText.setEditable(true);
        break;
      }
    
  } 
  
  /**
   * Places comp at grid cell (x,y), spanning w by h, then adds it to the panel. The one
   * constraints object is changed on each call, and setConstraints keeps a copy, so each component
   * keeps the fill and anchor in force when it was added.
   */
  private void add(java.awt.Component comp,GridBagLayout bag,GridBagConstraints constraints,int x,int y,int w,int h)
  {
    constraints.gridx=x;
    constraints.gridy=y;
    constraints.gridwidth=w;
    constraints.gridheight=h;
    bag.setConstraints(comp,constraints);
    add(comp);
  }
  
  public void itemStateChanged(ItemEvent event)
  {
    Object item=event.getSource();
    
    // Every event first locks the TTL text, unicast events included; it is unlocked again only if
    // Other is still the selected choice.
    oTTLText.setEditable(false);
    
    // Each preset writes its fixed TTL into the field; choosing Other keeps whatever text is
    // already there.
    if (item==oTTLLocal)
      {
        oTTLText.setText("1");
      }
    if (item==oTTLSite)
      {
        oTTLText.setText("15");
      }
    if (item==oTTLOrga)
      {
        oTTLText.setText("47");
      }
    if (item==oTTLRegion)
      {
        oTTLText.setText("63");
      }
    if (item==oTTLWorld)
      {
        oTTLText.setText("127");
      }
    if (oTTLGroup.getSelectedCheckbox()==oTTLOther)
      {
        oTTLText.setEditable(true);
      }
    if (item==oUnicast)
      {
        // Before the local IP is shown, a previously saved address is restored if present, then
        // the typed address is written into the description and stored in the attributes; the else
        // branch relies on restoreAddressFromAttributes to bring it back before displaying it.
        if (oUnicast.getState())
          {
            unicastMode=true;
            if (Ann.containsAddressInAttributes()) Ann.restoreAddressFromAttributes();
            Ann.getDe().setConnectionConnectionAddress(oAddressText.getText());
            Ann.storeAddressInAttributes();
            if (owner.getLocalIpAddress()!=null)
              {
                oAddressText.setText(owner.getLocalIpAddress());
              }
            else
              {
                // With no local address available, a prompt goes into the field for the user to
                // overwrite.
                oAddressText.setText("Can not get local IP Address, please enter it here");
              }
          }
        else
          {
            unicastMode=false;
            Ann.restoreAddressFromAttributes();
            oAddressText.setText(Ann.getDe().getConnectionConnectionAddress());
          }
      }
  }
}
