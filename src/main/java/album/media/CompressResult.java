/*
 * Immutable result pairing an output file with a success flag and an optional error message;
 * equality, hashing and text are each built from all three fields.
 */
package album.media;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CompressResult {
    public final File outputFile;
    public final boolean success;
    public final String errorMessage;

    public CompressResult(File outputFile, boolean success, String errorMessage) {
        // Only outputFile is required to be non-null; errorMessage may be null, which equals only
        // another null and adds 0 to the hash.
        Intrinsics.checkNotNullParameter(outputFile, "outputFile");
        this.outputFile = outputFile;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CompressResult)) {
            return false;
        } else {
            CompressResult compressResult = (CompressResult) obj;
            if (!Intrinsics.areEqual(this.outputFile, compressResult.outputFile)) {
                return false;
            } else if (this.success != compressResult.success) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorMessage, compressResult.errorMessage);
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is ((file hash * 31 + (success ? 1 : 0)) * 31 + message hash); the if on
        // successFlag leaves its value unchanged.
        int hash = this.outputFile.hashCode() * 31;
        boolean successFlag = this.success;
        if (successFlag) {
            successFlag = true;
        }

        int i = (hash + (successFlag ? 1 : 0)) * 31;
        String message = this.errorMessage;
        return i + (message == null ? 0 : message.hashCode());
    }

    @Override
    public final String toString() {
        return "CompressResult(outputFile=" + this.outputFile + ", success=" + this.success + ", errorMessage=" + this.errorMessage + ")";
    }
}
