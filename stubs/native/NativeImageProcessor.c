/*
 * Stand-in for the native part of the Zomato photo-filter library (libNativeImageProcessor.so).
 * ImageFrameActivity only loads it (System.loadLibrary("NativeImageProcessor")) and calls none of
 * its functions, so this library only answers the JVM's load-time call with the JNI version it
 * needs (JNI 1.6), written without jni.h so it builds with plain gcc.
 */
#define NIP_JNI_VERSION_1_6 0x00010006

int JNI_OnLoad(void *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return NIP_JNI_VERSION_1_6;
}
