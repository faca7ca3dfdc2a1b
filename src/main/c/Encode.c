/*
 * libEncode: native part of com.cytavo.official.util.Encode.
 * GetEncodeStr(message, context) returns the lowercase hex MD5 (RFC 1321) of the
 * message's UTF-8 bytes; it signs the request parameters (_sig).
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const int R[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *ctx, const unsigned char *block)
{
    uint32_t m[16], a = ctx->state[0], b = ctx->state[1], c = ctx->state[2], d = ctx->state[3];
    int i;
    for (i = 0; i < 16; i++) {
        m[i] = (uint32_t) block[i * 4] | ((uint32_t) block[i * 4 + 1] << 8)
                | ((uint32_t) block[i * 4 + 2] << 16) | ((uint32_t) block[i * 4 + 3] << 24);
    }
    for (i = 0; i < 64; i++) {
        uint32_t f, t;
        int g;
        if (i < 16) {
            f = (b & c) | (~b & d);
            g = i;
        } else if (i < 32) {
            f = (d & b) | (~d & c);
            g = (5 * i + 1) % 16;
        } else if (i < 48) {
            f = b ^ c ^ d;
            g = (3 * i + 5) % 16;
        } else {
            f = c ^ (b | ~d);
            g = (7 * i) % 16;
        }
        t = d;
        d = c;
        c = b;
        f = f + a + K[i] + m[g];
        b = b + ((f << R[i]) | (f >> (32 - R[i])));
        a = t;
    }
    ctx->state[0] += a;
    ctx->state[1] += b;
    ctx->state[2] += c;
    ctx->state[3] += d;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t len)
{
    size_t used = (size_t) (ctx->length % 64);
    ctx->length += len;
    while (len > 0) {
        size_t n = 64 - used < len ? 64 - used : len;
        memcpy(ctx->buffer + used, data, n);
        used += n;
        data += n;
        len -= n;
        if (used == 64) {
            md5_block(ctx, ctx->buffer);
            used = 0;
        }
    }
}

static void md5_hex(const unsigned char *data, size_t len, char out[33])
{
    static const char digits[] = "0123456789abcdef";
    md5_ctx ctx = { { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 }, 0, { 0 } };
    unsigned char pad[72] = { 0x80 };
    uint64_t bits;
    size_t padlen;
    int i;

    md5_update(&ctx, data, len);
    bits = ctx.length * 8;
    padlen = (ctx.length % 64 < 56) ? 56 - ctx.length % 64 : 120 - ctx.length % 64;
    for (i = 0; i < 8; i++) {
        pad[padlen + i] = (unsigned char) (bits >> (8 * i));
    }
    md5_update(&ctx, pad, padlen + 8);
    for (i = 0; i < 16; i++) {
        unsigned char byte = (unsigned char) (ctx.state[i / 4] >> (8 * (i % 4)));
        out[i * 2] = digits[byte >> 4];
        out[i * 2 + 1] = digits[byte & 0x0f];
    }
    out[32] = '\0';
}

JNIEXPORT jstring JNICALL Java_com_cytavo_official_util_Encode_GetEncodeStr(JNIEnv *env, jclass clazz,
        jstring message, jobject context)
{
    jclass stringClass;
    jmethodID getBytes;
    jbyteArray bytes;
    jbyte *data;
    char hex[33];

    if (message == NULL) {
        return NULL;
    }
    /* the UTF-8 bytes, as String.getBytes("UTF-8") gives them */
    stringClass = (*env)->GetObjectClass(env, message);
    getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    bytes = (jbyteArray) (*env)->CallObjectMethod(env, message, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if (bytes == NULL || (*env)->ExceptionCheck(env)) {
        return NULL;
    }
    data = (*env)->GetByteArrayElements(env, bytes, NULL);
    md5_hex((const unsigned char *) data, (size_t) (*env)->GetArrayLength(env, bytes), hex);
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}
