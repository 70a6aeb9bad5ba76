/*
 * Wraps a native TDI-lite strategy object that is held as a long handle. Init checks that the
 * native library is loaded and accepts only alg type 11. It then frees any earlier handle, creates
 * a new native instance and initializes it, passing empty strings in place of null text. Process
 * and GetResult forward their arrays to that instance; they return -1 when the library isn't
 * loaded and -101 when no handle exists. Free releases the handle and zeroes it, so Init must
 * succeed before processing.
 */
package com.bytedance.bmf_mods;

import com.bytedance.bmf_mods.common.Logging;
import com.bytedance.bmf_mods.common.SoLoader;
import com.ss.android.ugc.aweme.framework.services.annotation.ServiceImpl;

import strategy.TdiStrategy;

@ServiceImpl(service=TdiStrategy.class, singleton = false)
public class TdiLiteStrategy implements TdiStrategy {
    /**
     * Address of the native instance; 0 means none exists, and every forwarding method checks it
     * before calling native code.
     */
    private long mNativePtr = 0;
    /**
     * Stays -1 until Init runs, and is stored even when the type is then rejected.
     */
    private int mAlgType = -1;

    public TdiLiteStrategy(){
        Logging.d("New TdiLiteStrategy");
    }

    @Override
    public int Init( int alg_type,  int bytenn_forward_type,  int tdi_lite_category,
             int fps_strategy_id,
             String str_params_thre,  String str_model_path,  String str_model_names,
            int reserve_param) {

        if(!SoLoader.getInstance().isSoInitialized()) {
            return -1;
        }

        mAlgType = alg_type;
        // Only 11 passes; for example alg_type 10 logs and returns -1 before Free, so an existing
        // handle is kept.
        if (11 != mAlgType){
            Logging.d("TdiLiteStrategy: alg_type range is [11,11] ");
            return -1;
        }

        // Releases any previous instance so calling Init again does not leak it.
        Free();
        mNativePtr = nativeCreateTdiLiteStrategy();
        // On creation failure the handle stays 0, so later Process and GetResult calls return
        // -101.
        if(0 == mNativePtr){
            return -1;
        }

        return nativeInitTdiLiteStrategy( mNativePtr, alg_type,
                bytenn_forward_type,  tdi_lite_category,
                fps_strategy_id, (null == str_params_thre) ? "" : str_params_thre, (null == str_model_path) ? "" :str_model_path, (null == str_model_names) ? "" : str_model_names,
                reserve_param);
    }

    @Override
    public void Free() {
        if(0 == mNativePtr) {
            return;
        }
        nativeReleaseTdiLiteStrategy(mNativePtr);
        // Zeroing makes a repeated Free a no-op and makes later calls report -101 instead of using
        // a released handle.
        mNativePtr = 0;
    }

    @Override
    public int Process(double[] si_f, double[] ti_f, double[] bsa_f, double[] tdi_f,
                        int width, int height){
        if(!SoLoader.getInstance().isSoInitialized()) {
            return -1;
        }

        if(0 == mNativePtr){
            // -101 tells "not initialized" apart from -1, which means the library is not loaded.
            return -101;
        }
        return nativeTdiLiteStrategyProcess(mNativePtr, si_f, ti_f, bsa_f, tdi_f, width, height);
    }

    @Override
    public int GetResult(float[] fbest_results){
        if(!SoLoader.getInstance().isSoInitialized()) {
            return -1;
        }

        if(0 == mNativePtr){
            return -101;
        }
        return nativeTdiLiteStrategyGetResult(mNativePtr, fbest_results);
    }

    private native long nativeCreateTdiLiteStrategy();

    private native int nativeInitTdiLiteStrategy(long mNativePtr,  int alg_type,  int bytenn_forward_type,
                                                 int tdi_lite_category,  int fps_strategy_id,  String str_params_thre,
                                                  String str_model_path,  String str_model_names,  int reserve_param);

    private native int nativeTdiLiteStrategyProcess(long mNativePtr, double[] si_f, double[] ti_f,
                                                    double[] bsa_f, double[] tdi_f, int width, int height);

    private native int nativeTdiLiteStrategyGetResult(long mNativePtr, float[] fbest_results);
    private native void nativeReleaseTdiLiteStrategy(long mNativePtr);

}
