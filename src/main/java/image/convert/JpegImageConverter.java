/*
 * Takes the newest frame from an ImageReader and returns JPEG bytes. JPEG frames are copied out
 * directly, while YUV_420_888 frames are packed into one array, reordered and compressed through
 * YuvImage at quality 80. Any other format, or no available frame, yields null. Each acquired
 * image is closed before returning so the reader can reuse it.
 */
package image.convert;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.ImageReader;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 21)
public class JpegImageConverter implements ImageConverter {
    @Override
    public byte[] convert(ImageReader imageReader) {
        byte[] result;
        // acquireLatestImage returns null when no new frame is ready, which makes the result null.
        Image image = imageReader.acquireLatestImage();
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            int format = image.getFormat();
            byte[] converted = null;
            // 256: JPEG, returned as is
            if (format == 256) {
                ByteBuffer buffer = planes[0].getBuffer();
                // The array is sized from capacity, the whole buffer, since a fresh plane buffer
                // starts at position zero.
                byte[] jpeg = new byte[buffer.capacity()];
                buffer.get(jpeg);
                image.close();
                return jpeg;
            }
            // 35: YUV_420_888, converted to NV21 and compressed
            if (image.getFormat() == 35) {
                // The non-planar path swaps each pair of chroma bytes after the luma block; the
                // result is compressed as NV21.
                byte[] yuv = rotatePlanes(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(), image.getWidth(), image.getHeight(), false);
                converted = compressToJpeg2(yuv, image.getWidth(), image.getHeight(), 80);
            }
            // Formats other than the two handled leave converted null.
            result = converted;
            image.close();
        } else {
            result = null;
        }
        return result;
    }

    public byte[] compressToJpeg2(byte[] yuv, int width, int height, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 17 is ImageFormat.NV21; the crop rectangle covers the whole frame and the stream
        // collects the encoded bytes.
        new YuvImage(yuv, 17, width, height, null).compressToJpeg(new Rect(0, 0, width, height), quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Packs the planes into one array and reorders the chroma bytes: into separate U and V
     * blocks when planar is set, otherwise by swapping each pair of chroma bytes.
     */
    public byte[] rotatePlanes(ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, int width, int height, boolean planar) {
        byte[] data = packPlanes(yPlane, uPlane, vPlane, planar);
        int ySize = width * height;
        int index = 0;
        if (planar) {
            // Only the first ySize / 2 bytes of this buffer are copied back.
            byte[] chroma = new byte[((width * 3 * height) / 2)];
            while (index < ySize / 4) {
                // For a 4x2 frame ySize is 8 and two pairs are read: bytes 9 and 11 go to chroma 0
                // and 1, bytes 8 and 10 to chroma 2 and 3, then replace data 8 to 11.
                int offset = (index * 2) + ySize;
                int next = offset + 1;
                chroma[index] = data[next];
                chroma[(ySize / 4) + index] = data[offset];
                index++;
            }
            System.arraycopy(chroma, 0, data, ySize, ySize / 2);
        } else {
            // Starting at the end of the luma block, the loop steps two bytes at a time, reusing
            // ySize as the cursor.
            while (ySize < data.length) {
                byte tmp = data[ySize];
                int next = ySize + 1;
                data[ySize] = data[next];
                data[next] = tmp;
                ySize = next + 1;
            }
        }
        return data;
    }

    public byte[] packPlanes(ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, boolean planar) {
        // The sizes come from remaining, and the get calls advance each buffer's position, so a
        // second call on the same buffers finds less data.
        int ySize = yPlane.remaining();
        int uSize = uPlane.remaining();
        int vSize = vPlane.remaining();
        int yuSize = ySize + uSize;
        byte[] data = new byte[(yuSize + vSize)];
        yPlane.get(data, 0, ySize);
        if (planar) {
            // Planar packing puts V before U; otherwise U comes first.
            vPlane.get(data, ySize, vSize);
            uPlane.get(data, ySize + vSize, uSize);
        } else {
            uPlane.get(data, ySize, uSize);
            vPlane.get(data, yuSize, vSize);
        }
        return data;
    }
}
