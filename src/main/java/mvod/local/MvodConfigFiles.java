/*
 * Holds the one shared SapConfigFile as an interface constant.
 */
package mvod.local;

public interface MvodConfigFiles
{
    public static SapConfigFile sap_file = new SapConfigFile();    
}
