/*
 * five.c - gomoku (five-in-a-row) engine for com.tq.five.WelcomeActivity.
 *
 * The engine keeps its own 15x15 board, indexed board[first][second] exactly
 * like the Java caller: 0 = empty, 1 = computer, 2 = player.
 *
 * Move choice (UrgentPoint):
 *   1. complete our own five if possible (every level),
 *   2. otherwise block a point where the opponent would make five (every level),
 *   3. look for a forced win by a chain of fours (level 3) or of fours and
 *      open threes (level 4),
 *   4. otherwise score every empty point near the stones for attack (our
 *      line patterns through it) and defence (the opponent's patterns
 *      through it) and take the best. Level 4 then makes sure the chosen
 *      point leaves the opponent no forced win when it can; lower levels
 *      weigh defence less and pick randomly among near-best points.
 *
 * A line pattern is the 9 cells centred on the point in one direction,
 * classified once (memoised) into none / one / two / open two / three /
 * open three / four / open four / five.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define N 15
#define EMPTY 0
#define VCF_BUDGET 2000   /* node budgets of the threat searches (bounded time) */
#define VCT_BUDGET 2000
#define VCT_DEPTH 4        /* threat moves of ours in a three-and-four search */
#define DEF_K 8            /* points tried when spoiling an opponent's forced win */

enum { S_NONE, S_ONE, S_TWO, S_OPEN2, S_THREE, S_OPEN3, S_FOUR, S_OPEN4, S_FIVE };

static unsigned char g_board[N][N];
static int g_skill = 1;
static int g_hint_r = -1, g_hint_c = -1;
static int g_seeded = 0;
static signed char g_shape_memo[6561]; /* 3^8 patterns, value = shape + 1, 0 = unknown */

static const int DR[4] = { 0, 1, 1, 1 };
static const int DC[4] = { 1, 0, 1, -1 };
static const int POW3[8] = { 1, 3, 9, 27, 81, 243, 729, 2187 };
/* shape one stone weaker: OPEN4->OPEN3, FOUR->THREE, OPEN3->OPEN2, THREE->TWO, (OPEN)TWO->ONE */
static const int DEMOTE[9] = { S_NONE, S_NONE, S_ONE, S_ONE, S_TWO, S_OPEN2, S_THREE, S_OPEN3, S_NONE };
/* value of one line shape, indexed by S_* */
static const long long SHAPE_VAL[9] = { 0, 20, 60, 300, 350, 3000, 3500, 200000, 10000000 };

static void ensure_seeded(void)
{
    if (!g_seeded) {
        srand((unsigned)time(NULL));
        g_seeded = 1;
    }
}

static int on_board(int r, int c) { return r >= 0 && r < N && c >= 0 && c < N; }

/* Is there a run of five own stones (a[i] == 1) through the centre a[4]? */
static int line_has_five(const int *a)
{
    for (int s = 0; s <= 4; s++) {
        int k = 0;
        while (k < 5 && a[s + k] == 1) k++;
        if (k == 5) return 1;
    }
    return 0;
}

/* Cell index (0..8) to key digit index (0..7); the centre has none. */
static int digit_of(int i) { return i < 4 ? i : i - 1; }

/*
 * Shape of a 9-cell line whose centre holds our stone. key encodes the other
 * 8 cells in base 3: 0 empty, 1 own stone, 2 opponent stone or off board.
 * A four has one empty point that makes five, an open four two; a three is
 * one move away from a four, an open three one move from an open four, etc.
 */
static int line_shape(int key)
{
    if (g_shape_memo[key]) return g_shape_memo[key] - 1;
    int a[9], k = key, s = S_NONE, wins = 0;
    for (int i = 0; i < 9; i++) {
        if (i == 4) { a[i] = 1; continue; }
        a[i] = k % 3;
        k /= 3;
    }
    if (line_has_five(a)) {
        s = S_FIVE;
    } else {
        for (int i = 0; i < 9; i++) {
            if (a[i] != EMPTY) continue;
            a[i] = 1;
            wins += line_has_five(a);
            a[i] = EMPTY;
        }
        if (wins >= 2) s = S_OPEN4;
        else if (wins == 1) s = S_FOUR;
        else {
            /* one level weaker than the best shape reachable with one more stone */
            for (int i = 0; i < 9; i++) {
                if (a[i] != EMPTY) continue;
                int d = DEMOTE[line_shape(key + POW3[digit_of(i)])];
                if (d > s) s = d;
            }
        }
    }
    g_shape_memo[key] = (signed char)(s + 1);
    return s;
}

/* Shape that a stone of colour `who` at empty (r, c) would make in direction d. */
static int shape_at(int r, int c, int d, int who)
{
    int key = 0;
    for (int i = 0; i < 9; i++) {
        if (i == 4) continue;
        int rr = r + (i - 4) * DR[d], cc = c + (i - 4) * DC[d], v;
        if (!on_board(rr, cc)) v = 2;
        else if (g_board[rr][cc] == EMPTY) v = 0;
        else v = (g_board[rr][cc] == who) ? 1 : 2;
        key += v * POW3[digit_of(i)];
    }
    return line_shape(key);
}

/* Value of placing `who` at empty (r, c): line shapes plus combination bonuses. */
static long long point_value(int r, int c, int who, int *max_shape)
{
    int cnt[9] = { 0 }, best = S_NONE;
    long long v = 0;
    for (int d = 0; d < 4; d++) {
        int s = shape_at(r, c, d, who);
        cnt[s]++;
        v += SHAPE_VAL[s];
        if (s > best) best = s;
    }
    if (!cnt[S_FIVE] && !cnt[S_OPEN4]) {
        if (cnt[S_FOUR] >= 2 || (cnt[S_FOUR] && cnt[S_OPEN3])) v += 180000; /* four-four / four-three */
        else if (cnt[S_OPEN3] >= 2) v += 50000;                              /* three-three */
    }
    if (max_shape) *max_shape = best;
    return v;
}

static int makes_five(int r, int c, int who)
{
    for (int d = 0; d < 4; d++)
        if (shape_at(r, c, d, who) == S_FIVE) return 1;
    return 0;
}

/* First empty point (row-major) where `who` makes five, or 0 if none. */
static int find_five(int who, int *r, int *c)
{
    for (int i = 0; i < N; i++)
        for (int j = 0; j < N; j++)
            if (g_board[i][j] == EMPTY && makes_five(i, j, who)) { *r = i; *c = j; return 1; }
    return 0;
}

/* Like find_five, but only on the four lines through (r, c), within four cells. */
static int find_five_near(int r, int c, int who, int *fr, int *fc)
{
    for (int d = 0; d < 4; d++)
        for (int k = -4; k <= 4; k++) {
            int i = r + k * DR[d], j = c + k * DC[d];
            if (k && on_board(i, j) && g_board[i][j] == EMPTY && makes_five(i, j, who)) {
                *fr = i; *fc = j; return 1;
            }
        }
    return 0;
}

/* Empty point with a stone within two cells (the only points worth scoring). */
static int near_stone(int r, int c)
{
    for (int i = r - 2; i <= r + 2; i++)
        for (int j = c - 2; j <= c + 2; j++)
            if (on_board(i, j) && g_board[i][j] != EMPTY) return 1;
    return 0;
}

/*
 * Threat-space search. `me` tries to win by a chain of threats: fours (the
 * opponent has exactly one answer) and, if use_three, open threes (the
 * opponent may answer at any point that stops the coming four, or with a
 * four of its own, which counts as a refutation). An open four, or a four
 * whose block leaves a second five-point, ends the chain as a win. Limited
 * by depth and by g_budget, so it is always fast and errs on "no win".
 */
static int g_budget;
static int threat_win(int me, int depth, int use_three, int *wr, int *wc);

/*
 * After our threat move at (r, c): does every defence of the opponent still
 * lose? Neither side had a five-point before the move, so new ones can only
 * lie on the lines through the last stones played.
 */
static int defences_fail(int me, int r, int c, int depth, int use_three)
{
    int opp = 3 - me, fr, fc, a, b, ms, os;
    int forced = find_five_near(r, c, me, &fr, &fc);   /* we made a four: one forced block */
    for (int i = 0; i < N; i++)
        for (int j = 0; j < N; j++) {
            if (g_board[i][j] != EMPTY || !near_stone(i, j)) continue;
            if (forced) {
                if (i != fr || j != fc) continue;
            } else {
                point_value(i, j, me, &ms);
                point_value(i, j, opp, &os);
                if (ms < S_FOUR && os < S_FOUR) continue;  /* does not touch the threat */
            }
            int lost;
            if (--g_budget < 0) return 0;                  /* out of time: no proven win */
            g_board[i][j] = (unsigned char)opp;
            if (find_five_near(r, c, me, &a, &b)) lost = 1;      /* a second winning point remains */
            else if (find_five_near(i, j, opp, &a, &b)) lost = 0; /* the opponent now threatens five */
            else lost = threat_win(me, depth - 1, use_three, &a, &b);
            g_board[i][j] = EMPTY;
            if (!lost) return 0;
        }
    return 1;
}

static int threat_win(int me, int depth, int use_three, int *wr, int *wc)
{
    if (depth <= 0 || --g_budget < 0) return 0;
    for (int i = 0; i < N; i++)
        for (int j = 0; j < N; j++) {
            int ms;
            if (g_board[i][j] != EMPTY || !near_stone(i, j)) continue;
            point_value(i, j, me, &ms);
            if (ms < (use_three ? S_OPEN3 : S_FOUR)) continue;
            g_board[i][j] = (unsigned char)me;
            int win = ms >= S_OPEN4 || defences_fail(me, i, j, depth, use_three);
            g_board[i][j] = EMPTY;
            if (win) { *wr = i; *wc = j; return 1; }
        }
    return 0;
}

/* Can `who` (to move) force a win by fours, or by threes and fours? */
static int has_forced_win(int who, int *r, int *c)
{
    g_budget = VCF_BUDGET;
    if (threat_win(who, 10, 0, r, c)) return 1;
    g_budget = VCT_BUDGET;
    return threat_win(who, VCT_DEPTH, 1, r, c);
}

/*
 * Level 4 defence: if the opponent (to move next) has a forced win, play the
 * best-scored of the top DEF_K points after which it no longer has one.
 */
static void spoil_forced_win(int me, long long score[N][N], int *out_r, int *out_c)
{
    int opp = 3 - me, a, b, tried[N][N] = { { 0 } };
    if (!has_forced_win(opp, &a, &b)) return;
    for (int k = 0; k < DEF_K; k++) {
        long long best = -1;
        int i0 = -1, j0 = -1;
        for (int i = 0; i < N; i++)                 /* next best untried point */
            for (int j = 0; j < N; j++)
                if (!tried[i][j] && score[i][j] > best) { best = score[i][j]; i0 = i; j0 = j; }
        if (i0 < 0) return;
        tried[i0][j0] = 1;
        g_board[i0][j0] = (unsigned char)me;
        int ok = !find_five_near(i0, j0, me, &a, &b) && !has_forced_win(opp, &a, &b);
        g_board[i0][j0] = EMPTY;
        if (ok) { *out_r = i0; *out_c = j0; return; }
    }
}

/* Engine move for colour `me` at difficulty `level` (1..4). Returns 0 if the board is full. */
static int best_move(int me, int level, int *out_r, int *out_c)
{
    int opp = 3 - me, any_stone = 0, any_empty = 0;
    for (int i = 0; i < N; i++)
        for (int j = 0; j < N; j++) {
            if (g_board[i][j] == EMPTY) any_empty = 1; else any_stone = 1;
        }
    *out_r = *out_c = -1;
    if (!any_empty) return 0;
    if (!any_stone) { *out_r = *out_c = N / 2; return 1; }

    /* hard rules, at every level: win now, else block the opponent's five */
    if (find_five(me, out_r, out_c)) return 1;
    if (find_five(opp, out_r, out_c)) return 1;
    /* level 3: a forced win by fours; level 4 also by threes and fours */
    g_budget = VCF_BUDGET;
    if (level == 3 && threat_win(me, 10, 0, out_r, out_c)) return 1;
    if (level >= 4 && has_forced_win(me, out_r, out_c)) return 1;

    static const int def_pct[5] = { 0, 50, 70, 85, 95 }; /* defence weight, percent */
    static const int tol_pct[5] = { 0, 30, 15, 5, 0 };  /* random band below the best */
    static long long score[N][N];
    long long best = -1;
    for (int i = 0; i < N; i++)
        for (int j = 0; j < N; j++) {
            score[i][j] = -1;
            if (g_board[i][j] != EMPTY || !near_stone(i, j)) continue;
            int di = abs(i - N / 2), dj = abs(j - N / 2);
            score[i][j] = point_value(i, j, me, NULL) * 100
                        + point_value(i, j, opp, NULL) * def_pct[level]
                        + 7 - (di > dj ? di : dj);          /* slight pull to the centre */
            if (score[i][j] > best) { best = score[i][j]; *out_r = i; *out_c = j; }
        }
    if (best < 0) {                       /* cannot happen with stones on board; be safe */
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++)
                if (g_board[i][j] == EMPTY) { *out_r = i; *out_c = j; return 1; }
    }
    if (level >= 4) spoil_forced_win(me, score, out_r, out_c);
    if (tol_pct[level] > 0) {             /* random choice among near-best points */
        long long floor_v = best - best * tol_pct[level] / 100;
        int n = 0;
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++)
                if (score[i][j] >= floor_v) n++;
        int pick = rand() % n;
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++)
                if (score[i][j] >= floor_v && pick-- == 0) { *out_r = i; *out_c = j; }
    }
    return 1;
}

/* Plain board helpers used by the JNI wrappers. */
static void board_clear(void) { memset(g_board, 0, sizeof g_board); g_hint_r = g_hint_c = -1; }

static int board_place(int r, int c, int who)
{
    if (!on_board(r, c) || (who != 1 && who != 2) || g_board[r][c] != EMPTY) return 0;
    g_board[r][c] = (unsigned char)who;
    return 1;
}

static void board_clear_point(int r, int c) { if (on_board(r, c)) g_board[r][c] = EMPTY; }

/* ---------------- JNI entry points ---------------- */

JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_GetChess(JNIEnv *env, jobject self)
{
    (void)env; (void)self;
    ensure_seeded();
    board_clear();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_setSkill(JNIEnv *env, jobject self, jint sk)
{
    (void)env; (void)self;
    ensure_seeded();
    g_skill = sk < 1 ? 1 : sk > 4 ? 4 : sk;
    return g_skill;
}

/* Asset-decoding hook: intentionally leaves the buffer untouched. */
JNIEXPORT void JNICALL Java_com_tq_five_WelcomeActivity_GetPaiBytes(JNIEnv *env, jobject self,
                                                                    jbyteArray buff, jint lens)
{
    (void)env; (void)self; (void)buff; (void)lens;
}

/* Records `stone` (1 computer, 2 player) at (row, col); weights is ignored. */
JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_Judge(JNIEnv *env, jobject self, jint row,
                                                              jint col, jobjectArray weights, jchar stone)
{
    (void)env; (void)self; (void)weights;
    return board_place(row, col, (int)stone);
}

/* Writes the best point for `playcomputer` (1; 2 plays for the player) into point[0..1]. */
JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_UrgentPoint(JNIEnv *env, jobject self,
                                                                    jbyte playcomputer, jintArray point)
{
    (void)self;
    int r, c, me = (playcomputer == 2) ? 2 : 1;
    ensure_seeded();
    int found = best_move(me, g_skill, &r, &c);
    if (point != NULL && (*env)->GetArrayLength(env, point) >= 2) {
        jint out[2] = { r, c };
        (*env)->SetIntArrayRegion(env, point, 0, 2, out);
    }
    return found;
}

JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_Undo(JNIEnv *env, jobject self, jint row1,
                                                             jint col1, jint row2, jint col2)
{
    (void)env; (void)self;
    board_clear_point(row1, col1);
    board_clear_point(row2, col2);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tq_five_WelcomeActivity_setHint(JNIEnv *env, jobject self, jint row, jint col)
{
    (void)env; (void)self;
    g_hint_r = row;
    g_hint_c = col;
    return 0;
}
