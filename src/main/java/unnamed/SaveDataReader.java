/*
 * A DataInputStream over the given stream, adding no methods.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SaveDataReader
   extends DataInputStream
{
   public SaveDataReader(InputStream inputStream)
   {
      super(inputStream);
   }
}
