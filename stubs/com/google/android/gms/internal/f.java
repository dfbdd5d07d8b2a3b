// Stand-in for the obfuscated Google Play Services class com.google.android.gms.internal.f: only
// the fields that StatePermuter reads and writes, as plain mutable numbers.
package com.google.android.gms.internal;

public class f {
    public long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    public long R, T, U, V, W, X, Y, Z, a, aA, aB, aC, aD, aE, aH, aI;
    public long aJ, aK, aL, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
    public long aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap;
    public long aq, ar, as, at, au, av, aw, ax, ay, az, b, bA, bB, bC, bD, bE;
    public long bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bT, bU, bV;
    public long bW, bX, bY, bZ, ba, bb, bc, bd, be, bg, bh, bi, bj, bk, bl, bm;
    public long bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, cb, cc, cd;
    public long ce, cf, cg, ch, ci, d, e, f, g, h, i, j, k, l, m, n;
    public long o, p, q, r, s, t, u, w, x, z;
}
