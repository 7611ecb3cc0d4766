/*
 * Stand-in for the native engine "ixsalio" (the maker's libixsalio.so, which can't be had here).
 * It is not the engine: it serves the natives of both parts' IxsaLioGesture so that the Java code
 * runs, JNI_OnLoad registering the table of whichever part loaded it. Each frame is turned to grey
 * and the hand is taken to be the pixels brighter than 127; the models are filled through their
 * own methods and processFrameCallback() is called, as the engine does. It is also the stand-in
 * for the licence server, so its licence answers always refuse.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define VIS_W 320          /* the Visualization size that initialize gives */
#define VIS_H 240
#define MIN_SIDE 32        /* a frame side under this is too small */
#define HAND_LEVEL 127     /* a pixel brighter than this is hand */
#define ENGINE_VERSION 1.0

/* ManoSettings.ImageFormat codes */
enum { BGR = 1, RGB = 2, RGBA = 3, BGRA = 4, GRAYSCALE = 5, YUV = 6, YUV_GRAY = 7 };
/* GestureInfo codes */
enum { NO_GESTURE = -1, OPEN_HAND = 2, CLOSED_HAND = 4, TRIGGER_RELEASE = 3, TRIGGER_GRAB = 4 };

#define P3F "com/ixsalio/model/Point3f"

/* What differs between the two parts' Java sides. */
typedef struct {
    const char *visualization;   /* IxsaLioGesture's Visualization field */
    const char *mask;            /* Visualization's hand mask buffer, or NULL */
    int skeleton;                /* TrackingInfo carries skeleton joints */
} Part;

static const Part PART_001 = { "visualization", NULL, 0 };
static const Part PART_002 = { "visualization_info", "mr_frame_rgb", 1 };
static const Part *part;

static jobject context;          /* global reference to the Context that init received */
static int image_format = YUV;
static int saving;
static int saved_frames;
static int last_continuous = NO_GESTURE;

typedef struct {
    int count, min_x, min_y, max_x, max_y, tip_x, tip_y;
    double sum_x, sum_y;
} Hand;

static jobject field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, sig));
}

static void call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    va_list args;
    jclass cls = (*env)->GetObjectClass(env, obj);
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, obj, (*env)->GetMethodID(env, cls, name, sig), args);
    va_end(args);
}

static jobject enum_value(JNIEnv *env, const char *cls_name, const char *name)
{
    char sig[128];
    jclass cls = (*env)->FindClass(env, cls_name);
    snprintf(sig, sizeof sig, "L%s;", cls_name);
    return (*env)->GetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, name, sig));
}

static jobject new_point(JNIEnv *env, float x, float y)
{
    jclass cls = (*env)->FindClass(env, P3F);
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(FFF)V"), x, y, 0.0);
}

static void keep_context(JNIEnv *env, jobject ctx)
{
    if (context)
        (*env)->DeleteGlobalRef(env, context);
    context = ctx ? (*env)->NewGlobalRef(env, ctx) : NULL;
}

static int bytes_per_pixel(int format)
{
    switch (format) {
    case BGR: case RGB: return 3;
    case RGBA: case BGRA: return 4;
    default: return 1;   /* GRAYSCALE, YUV (NV21: the Y plane comes first), YUV_GRAY */
    }
}

static unsigned char luma(int r, int g, int b)
{
    return (unsigned char)((77 * r + 150 * g + 29 * b) >> 8);
}

/* The Session flag for a frame of width x height pixels given in length array elements. */
static const char *frame_flag(int width, int height, jsize length, int per_pixel)
{
    if (width <= 0 || height <= 0 || (long long)length < (long long)width * height * per_pixel)
        return "IMAGE_SIZE_IS_ZERO";
    if (width < MIN_SIDE || height < MIN_SIDE)
        return "IMAGE_IS_TOO_SMALL";
    return "NO_FLAG";
}

static Hand find_hand(const unsigned char *grey, int width, int height)
{
    Hand hand = { 0, width, height, -1, -1, 0, 0, 0.0, 0.0 };
    for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++) {
            if (grey[y * width + x] <= HAND_LEVEL)
                continue;
            if (hand.count++ == 0) {   /* raster order: the first is the topmost */
                hand.tip_x = x;
                hand.tip_y = y;
            }
            hand.sum_x += x;
            hand.sum_y += y;
            if (x < hand.min_x) hand.min_x = x;
            if (x > hand.max_x) hand.max_x = x;
            if (y < hand.min_y) hand.min_y = y;
            if (y > hand.max_y) hand.max_y = y;
        }
    return hand;
}

static void save_frame(JNIEnv *env, const unsigned char *grey, int width, int height)
{
    if (!saving || !context)
        return;
    jclass cls = (*env)->GetObjectClass(env, context);
    jobject dir = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, cls, "getFilesDir", "()Ljava/io/File;"));
    if (!dir)
        return;
    cls = (*env)->GetObjectClass(env, dir);
    jstring path = (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env, cls, "getAbsolutePath", "()Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char name[4096];
    snprintf(name, sizeof name, "%s/frame_%d.pgm", chars, saved_frames++);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    FILE *file = fopen(name, "wb");
    if (!file)
        return;
    fprintf(file, "P5\n%d %d\n255\n", width, height);
    fwrite(grey, 1, (size_t)width * height, file);
    fclose(file);
}

/* Draws the frame, nearest pixel, into a VIS_W x VIS_H buffer: grey, or the hand mask. */
static void draw(JNIEnv *env, jobject visualization, const char *buffer, const unsigned char *grey,
                 int width, int height, int mask)
{
    jintArray pixels = field(env, visualization, buffer, "[I");
    if (!pixels || (*env)->GetArrayLength(env, pixels) < VIS_W * VIS_H)
        return;
    jint *out = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int y = 0; y < VIS_H; y++)
        for (int x = 0; x < VIS_W; x++) {
            unsigned int g = grey[(y * height / VIS_H) * width + x * width / VIS_W];
            if (mask)
                g = g > HAND_LEVEL ? 255 : 0;
            out[y * VIS_W + x] = (jint)(0xFF000000u | g << 16 | g << 8 | g);
        }
    (*env)->ReleaseIntArrayElements(env, pixels, out, 0);
}

static void fill_hand_info(JNIEnv *env, jobject info, const Hand *hand, int width, int height)
{
    int found = hand->count > 0, continuous = NO_GESTURE, trigger = NO_GESTURE;
    float box_x = 0, box_y = 0, box_w = 0, box_h = 0, center_x = 0, center_y = 0, depth = 0;
    float tip_x = 0, tip_y = 0;

    if (found) {
        int w = hand->max_x - hand->min_x + 1, h = hand->max_y - hand->min_y + 1;
        box_x = (float)hand->min_x / width;
        box_y = (float)hand->min_y / height;
        box_w = (float)w / width;
        box_h = (float)h / height;
        center_x = (float)(hand->sum_x / hand->count / width);
        center_y = (float)(hand->sum_y / hand->count / height);
        depth = (float)hand->count / ((float)width * height);
        tip_x = (float)hand->tip_x / width;
        tip_y = (float)hand->tip_y / height;
        continuous = 4LL * hand->count >= 3LL * w * h ? CLOSED_HAND : OPEN_HAND;
        if (last_continuous == OPEN_HAND && continuous == CLOSED_HAND)
            trigger = TRIGGER_GRAB;
        else if (last_continuous == CLOSED_HAND && continuous == OPEN_HAND)
            trigger = TRIGGER_RELEASE;
    }
    last_continuous = continuous;

    jobject tracking = field(env, info, "tracking_info", "Lcom/ixsalio/model/TrackingInfo;");
    jobject gesture = field(env, info, "gesture_info", "Lcom/ixsalio/model/GestureInfo;");
    jobject box = field(env, tracking, "bounding_box", "Lcom/ixsalio/model/BoundingBox;");
    jobject top_left = field(env, box, "top_left", "L" P3F ";");
    jobject center = field(env, tracking, "palm_center", "L" P3F ";");

    call(env, top_left, "SetPoint3f", "(FFF)V", box_x, box_y, 0.0);
    call(env, box, "UpdateBoundingBox", "(L" P3F ";FF)V", top_left, box_w, box_h);
    call(env, center, "SetPoint3f", "(FFF)V", center_x, center_y, 0.0);

    jclass tracking_cls = (*env)->GetObjectClass(env, tracking);
    int joints = part->skeleton && found
        ? (*env)->GetStaticIntField(env, tracking_cls, (*env)->GetStaticFieldID(env, tracking_cls, "MAX_JOINTS", "I"))
        : 0;
    call(env, tracking, "SetSizes", "(IIII)V", 0, 0, found, joints);
    jobjectArray tips = field(env, tracking, "fingertips", "[L" P3F ";");
    if (found)
        (*env)->SetObjectArrayElement(env, tips, 0, new_point(env, tip_x, tip_y));

    if (part->skeleton) {
        jobjectArray skeleton = (*env)->NewObjectArray(env, joints, (*env)->FindClass(env, P3F), NULL);
        for (int i = 0; i < joints; i++) {
            float t = joints > 1 ? (float)i / (joints - 1) : 0;
            (*env)->SetObjectArrayElement(env, skeleton, i,
                new_point(env, center_x + (tip_x - center_x) * t, center_y + (tip_y - center_y) * t));
        }
        call(env, tracking, "UpdateTrackingInfo", "(Lcom/ixsalio/model/BoundingBox;L" P3F ";F[L" P3F ";[L" P3F ";)V",
             box, center, depth, tips, skeleton);
    } else {
        call(env, tracking, "UpdateTrackingInfo", "(Lcom/ixsalio/model/BoundingBox;L" P3F ";F[L" P3F ";)V",
             box, center, depth, tips);
    }

    /* class GRAB and side FRONT_VIEW with a hand, NO_HAND and NOT_FOUND without; state 0 */
    call(env, gesture, "UpdateGestureInfo", "(IIIII)V", continuous, trigger, found ? 0 : -1, 0, found ? 0 : -1);
    /* hand RIGHT or UNKNOWN; warning NOTHING or HAND_NOT_FOUND */
    call(env, info, "UpdateHandInfo", "(IILcom/ixsalio/model/TrackingInfo;Lcom/ixsalio/model/GestureInfo;)V",
         found ? 1 : -1, found ? 0 : 1, tracking, gesture);
}

static void process_grey(JNIEnv *env, jobject thiz, const unsigned char *grey, int width, int height)
{
    save_frame(env, grey, width, height);

    jobject visualization = field(env, thiz, part->visualization, "Lcom/ixsalio/model/Visualization;");
    if (visualization) {
        draw(env, visualization, "frame_rgb", grey, width, height, 0);
        if (part->mask)
            draw(env, visualization, part->mask, grey, width, height, 1);
    }

    jobject info = field(env, thiz, "handInfo", "Lcom/ixsalio/model/HandInfo;");
    if (!info)
        return;
    Hand hand = find_hand(grey, width, height);
    fill_hand_info(env, info, &hand, width, height);
    call(env, thiz, "processFrameCallback", "()V");
}

/* Checks the frame and flags the session (if any); returns whether the frame is to be processed. */
static int accept_frame(JNIEnv *env, jobject session, jarray src, int width, int height, int per_pixel)
{
    const char *flag = frame_flag(width, height, src ? (*env)->GetArrayLength(env, src) : 0, per_pixel);
    if (session)
        call(env, session, "setFlag", "(Lcom/ixsalio/model/Session$Flags;)V",
             enum_value(env, "com/ixsalio/model/Session$Flags", flag));
    return strcmp(flag, "NO_FLAG") == 0;
}

/* Also 002's process(src, width, height, session) itself. */
static void process_bytes(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jobject session)
{
    int per_pixel = bytes_per_pixel(image_format);
    if (!accept_frame(env, session, src, width, height, per_pixel))
        return;
    int red = image_format == RGB || image_format == RGBA ? 0 : 2;
    unsigned char *grey = malloc((size_t)width * height);
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    for (int i = 0; i < width * height; i++) {
        const unsigned char *p = (const unsigned char *)in + (size_t)i * per_pixel;
        grey[i] = per_pixel == 1 ? p[0] : luma(p[red], p[1], p[2 - red]);
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    process_grey(env, thiz, grey, width, height);
    free(grey);
}

/* ARGB ints, as Bitmap.getPixels gives them; also 002's processInt itself. */
static void process_ints(JNIEnv *env, jobject thiz, jintArray src, jint width, jint height, jobject session)
{
    if (!accept_frame(env, session, src, width, height, 1))
        return;
    unsigned char *grey = malloc((size_t)width * height);
    jint *in = (*env)->GetIntArrayElements(env, src, NULL);
    for (int i = 0; i < width * height; i++)
        grey[i] = luma((in[i] >> 16) & 0xFF, (in[i] >> 8) & 0xFF, in[i] & 0xFF);
    (*env)->ReleaseIntArrayElements(env, src, in, JNI_ABORT);
    process_grey(env, thiz, grey, width, height);
    free(grey);
}

static void save_images(JNIEnv *env, jobject thiz, jboolean val)
{
    saving = val;
}

static void clean_up(JNIEnv *env, jobject thiz)
{
    keep_context(env, NULL);
    last_continuous = NO_GESTURE;
    saving = 0;
    saved_frames = 0;
}

/* 001: process(Image, rows, columns) takes rows as the height. */
static void init_001(JNIEnv *env, jobject thiz, jobject ctx) { keep_context(env, ctx); }
static jboolean permitted_001(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
static void change_format_001(JNIEnv *env, jobject thiz, jint type) { image_format = type; }
static void process_001(JNIEnv *env, jobject thiz, jbyteArray src, jint rows, jint columns)
{
    process_bytes(env, thiz, src, columns, rows, NULL);
}
static void process_int_001(JNIEnv *env, jobject thiz, jintArray src, jint rows, jint columns)
{
    process_ints(env, thiz, src, columns, rows, NULL);
}

static jobject init_002(JNIEnv *env, jobject thiz, jobject ctx, jobject settings)
{
    const char *answer = "LICENSE_INCORRECT_INPUT_PARAMETER";
    keep_context(env, ctx);
    if (settings) {
        jobject format = field(env, settings, "image_format", "Lcom/ixsalio/model/ManoSettings$ImageFormat;");
        if (format) {
            jclass cls = (*env)->GetObjectClass(env, format);
            image_format = (*env)->CallIntMethod(env, format, (*env)->GetMethodID(env, cls, "getValue", "()I"));
        }
        jstring key = field(env, settings, "serial_key", "Ljava/lang/String;");
        if (key && (*env)->GetStringLength(env, key) > 0)
            answer = "LICENSE_KEY_NOT_FOUND";
    }
    jclass cls = (*env)->FindClass(env, "com/ixsalio/model/LicenseStatus");
    jobject status = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    call(env, status, "setLicenseStatus", "(Lcom/ixsalio/model/LicenseStatus$LicenseAnswer;IIF)V",
         enum_value(env, "com/ixsalio/model/LicenseStatus$LicenseAnswer", answer), 0, 0, ENGINE_VERSION);
    return status;
}
static void set_resolution_002(JNIEnv *env, jobject thiz, jint width, jint height)
{
    jobject visualization = field(env, thiz, "visualization_info", "Lcom/ixsalio/model/Visualization;");
    if (visualization)
        call(env, visualization, "UpdateVisualizationInfo", "(II)V", width, height);
}

/* init comes first: a part's table fails there at once when the other part loaded the library. */
static JNINativeMethod METHODS_001[] = {
    { "init", "(Landroid/content/Context;)V", (void *)init_001 },
    { "cleanUp", "()V", (void *)clean_up },
    { "isUserPermittedToRunService", "()Z", (void *)permitted_001 },
    { "saveImages", "(Z)V", (void *)save_images },
    { "changeImageFormat", "(I)V", (void *)change_format_001 },
    { "process", "([BII)V", (void *)process_001 },
    { "processInt", "([III)V", (void *)process_int_001 },
};

static JNINativeMethod METHODS_002[] = {
    { "init", "(Landroid/content/Context;Lcom/ixsalio/model/ManoSettings;)Lcom/ixsalio/model/LicenseStatus;", (void *)init_002 },
    { "process", "([BIILcom/ixsalio/model/Session;)V", (void *)process_bytes },
    { "processInt", "([IIILcom/ixsalio/model/Session;)V", (void *)process_ints },
    { "saveImages", "(Z)V", (void *)save_images },
    { "setResolution", "(II)V", (void *)set_resolution_002 },
    { "cleanUp", "()V", (void *)clean_up },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    jclass cls = (*env)->FindClass(env, "com/ixsalio/IxsaLioGesture");
    if (!cls)
        return JNI_ERR;
    part = &PART_002;
    if ((*env)->RegisterNatives(env, cls, METHODS_002, sizeof METHODS_002 / sizeof *METHODS_002) == 0)
        return JNI_VERSION_1_6;
    (*env)->ExceptionClear(env);
    part = &PART_001;
    if ((*env)->RegisterNatives(env, cls, METHODS_001, sizeof METHODS_001 / sizeof *METHODS_001) == 0)
        return JNI_VERSION_1_6;
    return JNI_ERR;
}
