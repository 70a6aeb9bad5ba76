// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.view;

/** Surfaces that plugins draw into and Flutter shows as textures. */
public interface TextureRegistry {
    SurfaceProducer createSurfaceProducer();

    interface SurfaceProducer {
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }

        long id();

        void setSize(int width, int height);

        void setCallback(Callback callback);

        void release();
    }
}
