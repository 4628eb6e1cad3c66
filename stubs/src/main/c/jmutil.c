/*
 * Stand-in for JMF's native helper library (libjmutil, from JMF's platform pack, which is not
 * here). FFMpegCodec loads it before the codec libraries; none of its functions is called by the
 * program's codecs, so the library is empty.
 *
 * Build: gcc -shared -fPIC -o target/native/libjmutil.so stubs/src/main/c/jmutil.c
 */
