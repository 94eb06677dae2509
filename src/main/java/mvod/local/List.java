/*
 * Keeps Description objects in a Vector and looks them up by id while holding the instance lock.
 */
package mvod.local;

import java.util.Vector;

import mvod.descr.Description;

public class List{
    Vector content = new Vector();

    public synchronized boolean contains( String id ){
        int size = content.size();
        boolean found = false;

        for (int i = 0; i < size; i++){
            // Ids match with compareTo, so the comparison is exact and case-sensitive. A null id
            // throws, and so does an element that is not a Description.
            if( id.compareTo(((Description)content.elementAt(i)).getId()) == 0){
                found = true;
                break;
            }
        }
        return found;

    }

    public synchronized int indexOf( String id ){
        int size = content.size();
        int index = -1;

        for (int i = 0; i < size; i++){
            // The first element with the id wins. The result is -1 when no element has it.
            if( ((Description)content.elementAt(i)).getId().compareTo( id ) == 0 ){
                index = i;
                break;
            }
        }
        return index;

    }

    public synchronized void removeAllElements(){
        content.removeAllElements();
    }

    public synchronized int size(){
        return content.size();
    }

}
