/*
 * Keeps one MediaPump on port 12080 in static fields for all tests. The first start call creates
 * it on a new temporary folder. Each call empties that folder and copies the stubs/recordings
 * samples back, so every test starts from the same files.
 */
package mvod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mediapump.MediaPump;

/** The MediaPump stand-in from stubs/, started once in-process on a temporary copy of its samples. */
public class StandIn {
  public static MediaPump pump;
  public static File folder;

  /**
   * Synchronized so two test threads cannot both see pump as null and start two servers.
   */
  public static synchronized MediaPump start() throws IOException {
    if (pump == null) {
      folder = Files.createTempDirectory("recordings").toFile();
      pump = new MediaPump(12080, folder, new File("stubs/users"));
      pump.start();
    }
    for (File f : folder.listFiles()) f.delete();
    for (File f : new File("stubs/recordings").listFiles())
      Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    return pump;
  }
}
