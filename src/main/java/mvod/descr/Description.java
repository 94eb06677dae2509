/*
 * Base type for descriptions; each subclass must supply an id.
 */
package mvod.descr;

import java.io.Serializable;

public abstract class Description implements Serializable {
  public abstract String getId();
}
