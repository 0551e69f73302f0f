/*
 * XCHDWallet.js: Ethereum signed-message signature (personal_sign) over secp256k1.
 * signMessage(message, privateKey) signs keccak256("\x19Ethereum Signed Message:\n" + len + message)
 * with a deterministic k (RFC 6979, HMAC-SHA256) and a low s, and returns
 * "0x" + r (32 bytes) + s (32 bytes) + v (27 or 28) in hex.
 */

/* ---- bytes ---- */

function utf8Bytes(str) {
    var s = unescape(encodeURIComponent(str));
    var out = [];
    for (var i = 0; i < s.length; i++) {
        out.push(s.charCodeAt(i));
    }
    return out;
}

function bytesToHex(bytes) {
    var hex = "";
    for (var i = 0; i < bytes.length; i++) {
        hex += (bytes[i] < 16 ? "0" : "") + bytes[i].toString(16);
    }
    return hex;
}

function bytesToBig(bytes) {
    return bytes.length === 0 ? 0n : BigInt("0x" + bytesToHex(bytes));
}

function bigToBytes32(x) {
    var hex = x.toString(16);
    while (hex.length < 64) {
        hex = "0" + hex;
    }
    var out = [];
    for (var i = 0; i < 64; i += 2) {
        out.push(parseInt(hex.substring(i, i + 2), 16));
    }
    return out;
}

/* ---- keccak-256 (Ethereum's, padding 0x01) with 64-bit lanes as BigInt ---- */

var MASK64 = (1n << 64n) - 1n;

function rol64(a, n) {
    return ((a << BigInt(n)) | (a >> BigInt(64 - n))) & MASK64;
}

function keccakF(lanes) {
    var R = 1;
    for (var round = 0; round < 24; round++) {
        var C = [], D = [], x, y, j;
        for (x = 0; x < 5; x++) {
            C[x] = lanes[x] ^ lanes[x + 5] ^ lanes[x + 10] ^ lanes[x + 15] ^ lanes[x + 20];
        }
        for (x = 0; x < 5; x++) {
            D[x] = C[(x + 4) % 5] ^ rol64(C[(x + 1) % 5], 1);
        }
        for (x = 0; x < 25; x++) {
            lanes[x] = lanes[x] ^ D[x % 5];
        }
        // rho and pi
        x = 1;
        y = 0;
        var current = lanes[x + 5 * y];
        for (var t = 0; t < 24; t++) {
            var nx = y;
            y = (2 * x + 3 * y) % 5;
            x = nx;
            var tmp = lanes[x + 5 * y];
            lanes[x + 5 * y] = rol64(current, ((t + 1) * (t + 2) / 2) % 64);
            current = tmp;
        }
        // chi
        for (y = 0; y < 5; y++) {
            var T = [];
            for (x = 0; x < 5; x++) {
                T[x] = lanes[x + 5 * y];
            }
            for (x = 0; x < 5; x++) {
                lanes[x + 5 * y] = T[x] ^ ((~T[(x + 1) % 5]) & T[(x + 2) % 5]);
            }
        }
        // iota
        for (j = 0; j < 7; j++) {
            R = ((R << 1) ^ ((R >> 7) * 0x71)) % 256;
            if (R & 2) {
                lanes[0] = lanes[0] ^ (1n << BigInt((1 << j) - 1));
            }
        }
    }
}

function keccak256(bytes) {
    var rate = 136;
    var data = bytes.slice();
    data.push(0x01);
    while (data.length % rate !== 0) {
        data.push(0);
    }
    data[data.length - 1] |= 0x80;
    var lanes = [];
    for (var i = 0; i < 25; i++) {
        lanes.push(0n);
    }
    for (var off = 0; off < data.length; off += rate) {
        for (var l = 0; l < rate / 8; l++) {
            var lane = 0n;
            for (var b = 7; b >= 0; b--) {
                lane = (lane << 8n) | BigInt(data[off + l * 8 + b]);
            }
            lanes[l] = lanes[l] ^ lane;
        }
        keccakF(lanes);
    }
    var out = [];
    for (var k = 0; k < 4; k++) {
        var v = lanes[k];
        for (var m = 0; m < 8; m++) {
            out.push(Number(v & 0xffn));
            v = v >> 8n;
        }
    }
    return out;
}

/* ---- SHA-256 and HMAC-SHA256 (for RFC 6979) ---- */

var SHA256_K = [
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
];

function rotr32(x, n) {
    return (x >>> n) | (x << (32 - n));
}

function sha256(bytes) {
    var H = [0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19];
    var data = bytes.slice();
    var bitLen = bytes.length * 8;
    data.push(0x80);
    while (data.length % 64 !== 56) {
        data.push(0);
    }
    for (var s = 56; s >= 0; s -= 8) {
        data.push(s >= 32 ? Math.floor(bitLen / 4294967296) >>> (s - 32) & 0xff : (bitLen >>> s) & 0xff);
    }
    var W = [];
    for (var off = 0; off < data.length; off += 64) {
        var i;
        for (i = 0; i < 16; i++) {
            var p = off + i * 4;
            W[i] = (data[p] << 24) | (data[p + 1] << 16) | (data[p + 2] << 8) | data[p + 3];
        }
        for (i = 16; i < 64; i++) {
            var s0 = rotr32(W[i - 15], 7) ^ rotr32(W[i - 15], 18) ^ (W[i - 15] >>> 3);
            var s1 = rotr32(W[i - 2], 17) ^ rotr32(W[i - 2], 19) ^ (W[i - 2] >>> 10);
            W[i] = (W[i - 16] + s0 + W[i - 7] + s1) | 0;
        }
        var a = H[0], b = H[1], c = H[2], d = H[3], e = H[4], f = H[5], g = H[6], h = H[7];
        for (i = 0; i < 64; i++) {
            var S1 = rotr32(e, 6) ^ rotr32(e, 11) ^ rotr32(e, 25);
            var ch = (e & f) ^ (~e & g);
            var t1 = (h + S1 + ch + SHA256_K[i] + W[i]) | 0;
            var S0 = rotr32(a, 2) ^ rotr32(a, 13) ^ rotr32(a, 22);
            var maj = (a & b) ^ (a & c) ^ (b & c);
            var t2 = (S0 + maj) | 0;
            h = g;
            g = f;
            f = e;
            e = (d + t1) | 0;
            d = c;
            c = b;
            b = a;
            a = (t1 + t2) | 0;
        }
        H[0] = (H[0] + a) | 0;
        H[1] = (H[1] + b) | 0;
        H[2] = (H[2] + c) | 0;
        H[3] = (H[3] + d) | 0;
        H[4] = (H[4] + e) | 0;
        H[5] = (H[5] + f) | 0;
        H[6] = (H[6] + g) | 0;
        H[7] = (H[7] + h) | 0;
    }
    var out = [];
    for (var j = 0; j < 8; j++) {
        out.push((H[j] >>> 24) & 0xff, (H[j] >>> 16) & 0xff, (H[j] >>> 8) & 0xff, H[j] & 0xff);
    }
    return out;
}

function hmacSha256(key, message) {
    var k = key.length > 64 ? sha256(key) : key.slice();
    while (k.length < 64) {
        k.push(0);
    }
    var inner = [], outer = [];
    for (var i = 0; i < 64; i++) {
        inner.push(k[i] ^ 0x36);
        outer.push(k[i] ^ 0x5c);
    }
    return sha256(outer.concat(sha256(inner.concat(message))));
}

/* ---- secp256k1 ---- */

var CURVE_P = BigInt("0xfffffffffffffffffffffffffffffffffffffffffffffffffffffffefffffc2f");
var CURVE_N = BigInt("0xfffffffffffffffffffffffffffffffebaaedce6af48a03bbfd25e8cd0364141");
var CURVE_G = [
    BigInt("0x79be667ef9dcbbac55a06295ce870b07029bfcdb2dce28d959f2815b16f81798"),
    BigInt("0x483ada7726a3c4655da4fbfc0e1108a8fd17b448a68554199c47d08ffb10d4b8"),
    1n
];

function mod(a, m) {
    var r = a % m;
    return r < 0n ? r + m : r;
}

function modInverse(a, m) {
    var low = mod(a, m), high = m, lm = 1n, hm = 0n;
    while (low > 1n) {
        var q = high / low;
        var nm = hm - lm * q, nw = high - low * q;
        hm = lm;
        high = low;
        lm = nm;
        low = nw;
    }
    return mod(lm, m);
}

// Points are Jacobian [X, Y, Z]; null is the point at infinity.
function pointDouble(P) {
    if (P === null || P[1] === 0n) {
        return null;
    }
    var p = CURVE_P;
    var YY = mod(P[1] * P[1], p);
    var S = mod(4n * P[0] * YY, p);
    var M = mod(3n * P[0] * P[0], p);
    var X3 = mod(M * M - 2n * S, p);
    var Y3 = mod(M * (S - X3) - 8n * YY * YY, p);
    var Z3 = mod(2n * P[1] * P[2], p);
    return [X3, Y3, Z3];
}

function pointAdd(P, Q) {
    if (P === null) {
        return Q;
    }
    if (Q === null) {
        return P;
    }
    var p = CURVE_P;
    var Z1Z1 = mod(P[2] * P[2], p), Z2Z2 = mod(Q[2] * Q[2], p);
    var U1 = mod(P[0] * Z2Z2, p), U2 = mod(Q[0] * Z1Z1, p);
    var S1 = mod(P[1] * Z2Z2 * Q[2], p), S2 = mod(Q[1] * Z1Z1 * P[2], p);
    if (U1 === U2) {
        return S1 === S2 ? pointDouble(P) : null;
    }
    var H = mod(U2 - U1, p), R = mod(S2 - S1, p);
    var HH = mod(H * H, p), HHH = mod(H * HH, p);
    var X3 = mod(R * R - HHH - 2n * U1 * HH, p);
    var Y3 = mod(R * (U1 * HH - X3) - S1 * HHH, p);
    var Z3 = mod(H * P[2] * Q[2], p);
    return [X3, Y3, Z3];
}

function pointMultiply(k, P) {
    var result = null;
    var bits = k.toString(2);
    for (var i = 0; i < bits.length; i++) {
        result = pointDouble(result);
        if (bits.charAt(i) === "1") {
            result = pointAdd(result, P);
        }
    }
    return result;
}

function toAffine(P) {
    var zInv = modInverse(P[2], CURVE_P);
    var zInv2 = mod(zInv * zInv, CURVE_P);
    return [mod(P[0] * zInv2, CURVE_P), mod(P[1] * zInv2 * zInv, CURVE_P)];
}

/* ---- RFC 6979 deterministic k (HMAC-SHA256, qlen = hlen = 256) ---- */

function deterministicK(d, hash) {
    var x = bigToBytes32(d);
    var h = bigToBytes32(mod(bytesToBig(hash), CURVE_N));
    var V = [], K = [];
    for (var i = 0; i < 32; i++) {
        V.push(1);
        K.push(0);
    }
    K = hmacSha256(K, V.concat([0], x, h));
    V = hmacSha256(K, V);
    K = hmacSha256(K, V.concat([1], x, h));
    V = hmacSha256(K, V);
    while (true) {
        V = hmacSha256(K, V);
        var k = bytesToBig(V);
        if (k > 0n && k < CURVE_N) {
            return k;
        }
        K = hmacSha256(K, V.concat([0]));
        V = hmacSha256(K, V);
    }
}

/* ---- signature ---- */

function signMessage(message, privateKey) {
    var keyHex = privateKey.indexOf("0x") === 0 ? privateKey.substring(2) : privateKey;
    var d = BigInt("0x" + keyHex);
    var msg = utf8Bytes(message);
    var hash = keccak256(utf8Bytes("\x19Ethereum Signed Message:\n" + msg.length).concat(msg));
    var z = bytesToBig(hash);
    var k = deterministicK(d, hash);
    var R = toAffine(pointMultiply(k, CURVE_G));
    var r = mod(R[0], CURVE_N);
    var s = mod(modInverse(k, CURVE_N) * (z + r * d), CURVE_N);
    var recId = Number(R[1] & 1n);
    if (s > CURVE_N / 2n) {
        s = CURVE_N - s;
        recId = recId ^ 1;
    }
    return "0x" + bytesToHex(bigToBytes32(r)) + bytesToHex(bigToBytes32(s)) + (27 + recId).toString(16);
}
