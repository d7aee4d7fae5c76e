/*
 * Serializes an object by first writing its int version and then letting the subclass write its
 * own data through srzableInternal.
 */
package app.ad;

import java.io.IOException;
import java.io.ObjectOutput;

public abstract class VersionedSerializable {
    public final int mVer;

    public VersionedSerializable(int mVer) {
        this.mVer = mVer;
    }

    public abstract void srzableInternal(ObjectOutput out) throws IOException;

    public final void srzable(ObjectOutput output) throws IOException {
        output.writeInt(mVer);
        srzableInternal(output);
    }
}
