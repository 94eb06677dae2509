package mvod.tools;

/**
 * One entry of a media or mute vector: a name and whether it is selected (not muted).
 */
public class VectorElement {
  public String name;
  public boolean selected;

  public VectorElement(Object object, String name, Object info, boolean selected) {
    this.name = name;
    this.selected = selected;
  }
}
