/*
 * Runs one race in Q16 fixed point, where 65536 is 1.0. reset() builds the roadside window, the
 * opponents and the track's curve table, and must run before update(), which writes into the
 * arrays it allocates. update() is called once per frame with the elapsed milliseconds: it steps
 * the opponents, integrates the player's speed, steering, drift and lateral offset, interpolates
 * the curve, scrolls the roadside window and fills the clock digits. Several scratch fields
 * (index, tmp, force, rnd, nearestIndex) are reused by different methods. finish() records the
 * result, runs unfinished opponents to the line, then drops the arrays.
 */
package game;

import java.util.Random;

/**
 * 比赛引擎：维护车辆物理状态（位置/速度/转向/漂移）并运行比赛逻辑。
 * The race engine: maintains the vehicle physics state (position, speed, steering,
 * drift) and runs the race logic.
 *
 * 本类通过自身字段与 RaceCanvas 交换状态：渲染层读取 phase/gear/offset/drift/speed/distance
 * 等字段，输入层通过 onKey/onSteerKey 改写 steer/gear。引擎维护本车与 AI 对手两套模拟。
 *
 * This class exchanges state with RaceCanvas through its own fields - the render
 * layer reads phase/gear/offset/drift/speed/distance and the input layer changes
 * steer/gear through onKey/onSteerKey. Two simulations live here: the player's car
 * and the AI opponents.
 */
public class TrackEngine {
    boolean running;
    private RaceCanvas host;

    private Random random;
    /**
     * Race phase: 0 countdown, 1 racing, 2 past the finish and coasting to a stop, 3 stopped,
     * which sets RaceCanvas.quitRequested.
     */
    public byte phase;
    public int elapsed;
    private int time;
    private int savedTime;
    private int bestTime;
    public int gear;
    private int steer;
    public int steerAngle;
    private int absSteer;
    /**
     * Lateral position, clamped to ±6553600 (±100.0); beyond ±4718592 (±72.0) off-road drag
     * applies.
     */
    public int offset;
    /**
     * Lateral velocity, clamped to ±131072 (±2.0) per unit of step.
     */
    public int drift;
    public int speed;
    /**
     * Distance into the current lap in Q16; updateSegment returns it to 0 when it reaches the
     * track length.
     */
    public int distance;
    public int step;
    public int curve;
    public int target;
    /**
     * Kept in [0, 8388608), that is [0, 128.0), by the wrap loops in update.
     */
    public int phaseAngle;
    private int force;
    private int targetSpeed;

    private int trackBase;
    private int startIndex;
    private int segCount;
    private int segLength;
    private int lapDistance;
    private int segIndex;
    private int segDelta;
    private int segStart;
    private int segBase;

    /** 前方 14 行滚动窗口，每行 6 int（0 横向位置，1 赛道位置，2 种类，4 初始为 -1）。 14-row scrolling window ahead of the player: [0] lateral position, [1] track position, [2] variant, [4] initialised to -1. */
    public int[][] segWindow;
    /** 对手车状态表：每辆 9 int（0 横向位置，6 当前速度，7 目标速度，8 横向方向）。 Opponent state table, 9 int each: [0] lateral position, [6] current speed, [7] target speed, [8] lateral direction. */
    public int[][] cars;
    /** 每个对手的赛道位置。 Track position of each opponent. */
    public long[] carPos;
    /** 按赛道索引的对手基础速度。 Base opponent speed per track index. */
    private static final int[] SPEED_TABLE = { 126976, 128000, 126464, 123392, 123904, 126976 };
    private int side;
    private int rnd;
    private int finished;
    private int swapTimer;
    private int eventTimer;
    private int contactFlag;
    private int flashStep;
    public int lapCount;
    public int displayTime;
    public int[] digits;
    public int[] bestDigits;
    /**
     * Shared loop and scratch variables, overwritten by whichever method runs next.
     */
    private int index, tmp;
    private int nearestIndex;

    public TrackEngine(RaceCanvas host) {
        this.host = host;
    }

    /**
     * Q16 定点乘法：(a*b)>>16。
     * Q16 fixed-point multiply (a*b)>>16.
     */
    private static int mulShift(int x, int y) {
        // The long product keeps large Q16 values from overflowing, e.g. mulShift(268435456, 50) =
        // 204800 (3.125), although the raw product exceeds the int range.
        return (int) (((long) x * y) >> 16);
    }

    /**
     * 夹取 value 到 [min, max]。
     * Clamps value to [min, max].
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public void update(int dt) {
        elapsed += dt;
        // The countdown lasts 1500 ms. elapsed equals dt only on the first frame, so the start
        // music plays once.
        if (phase == 0 && elapsed > 1500) {
            phase = 1;
        } else if (phase == 0 && elapsed == dt) {
            GameMenu.music.play(MusicPlayer.START_MUSIC);
        } else if (phase == 1 || phase == 2) {
            updateCars(dt);
            time += dt;
            if (phase == 1) {
                if (gear == 2) {
                    // Target speeds are Q16 values: gear 2 is 256.0, gear 1 is 160.0 and gear 0 is
                    // zero.
                    targetSpeed = 16777216;
                } else if (gear == 1) {
                    targetSpeed = 10485760;
                } else {
                    targetSpeed = 0;
                }
            } else {
                // In phase 2 the throttle and steering are cut, so the car brakes at the gear 0
                // rate until it stops.
                targetSpeed = 0;
                gear = 0;
                steerAngle = 0;
                if (speed == 0) {
                    phase = 3;
                }
            }
            if (speed < targetSpeed) {
                if (gear == 1) {
                    // Gear 1 accelerates twice as hard as gear 2. Coasting in gear 0 decelerates
                    // harder than either driving gear.
                    force = 268435456;
                } else {
                    force = 134217728;
                }
            } else if (speed > targetSpeed) {
                if (gear == 0) {
                    force = -536870912;
                } else {
                    force = -234881024;
                }
            }
            // One 50 ms frame at force 268435456 adds 204800, that is 3.125 speed units.
            speed += mulShift(force, dt);
            if (offset < -4718592 || offset > 4718592) {
                // Off-road drag removes speed*dt/2048 per frame, about 2.4% at dt = 50.
                speed -= mulShift(speed, dt) << 5;
            }
            if (gear == 2) {
                if (steerAngle < 0) {
                    absSteer = -steerAngle;
                } else {
                    absSteer = steerAngle;
                }
                // In gear 2, steering bleeds the speed above 128.0. Below 128.0 the term is
                // negative and adds speed back.
                speed -= mulShift(mulShift(speed - 8388608, dt) << 5, absSteer) << 3;
            }
            if (contactFlag != 0) {
                contactFlag = 0;
                // A contact reported by updateCars removes speed*3200/65536, about 4.9%, once, and
                // the flag is cleared.
                speed -= mulShift(speed, 100) << 5;
            }
            if (speed < 0) {
                speed = 0;
            }
            // Distance moved this frame. At 256.0 with dt = 50: 16777216*50>>16 = 12800, <<6 =
            // 819200, which is 12.5 units.
            step = mulShift(speed, dt) << 6;
            distance += step;
            // The lap line is at 17170432 (262.0). Comparing the distance before and after the
            // step counts each crossing once.
            if (distance - step < 17170432 && distance >= 17170432) {
                lapCount++;
                // With no lap limit the race is a time trial: each lap updates the best time if it
                // is lower or still unset (0), and the lap timer restarts.
                if (GameMenu.raceLaps == 0) {
                    if (bestTime > time || bestTime == 0) {
                        bestTime = time;
                        formatBest();
                    }
                    time = 0;
                }
                // The race ends once the lap count exceeds raceLaps. The phase != 2 test
                // keeps the finish from being recorded twice.
                if (GameMenu.raceLaps != 0 && lapCount > GameMenu.raceLaps && phase != 2) {
                    phase = 2;
                    savedTime = time;
                    GameMenu.music.play(MusicPlayer.FINISH_MUSIC);
                }
            }
            if (steer == 0) {
                if (steerAngle > 0) {
                    // Releasing the wheel recentres steerAngle at dt<<6 per frame, 3200 at dt =
                    // 50. The clamp stops it at zero rather than letting it overshoot.
                    steerAngle -= dt << 6;
                    steerAngle = clamp(steerAngle, 0, steerAngle);
                } else if (steerAngle < 0) {
                    steerAngle += dt << 6;
                    steerAngle = clamp(steerAngle, steerAngle, 0);
                }
            } else {
                // Holding a direction turns the wheel at (dt*steer)<<5, 1600 per 50 ms frame, up
                // to the ±8192 limit.
                steerAngle += (dt * steer) << 5;
                steerAngle = clamp(steerAngle, -8192, 8192);
            }
            if (speed > 0) {
                // Steering feeds drift only while the car moves, so a stopped car cannot slide
                // sideways.
                drift += mulShift(steerAngle, dt) << 10;
            }
            // The curve pushes drift outward in proportion to the distance covered this frame.
            drift -= mulShift(curve, step) >> 2;
            drift = clamp(drift, -131072, 131072);
            // The lateral offset moves by step*drift>>17. At step 12.5 and drift 1.0 that is 6.25
            // units.
            offset += mulShift(step, drift) >> 1;
            offset = clamp(offset, -6553600, 6553600);
            phaseAngle -= mulShift(curve, step) * 11;
            while (phaseAngle < 0) {
                phaseAngle += 8388608;
            }
            while (phaseAngle >= 8388608) {
                phaseAngle -= 8388608;
            }
            // updateSegment may rewind distance and shift the window and the opponents by a lap.
            // advanceSegments then recycles the rows left behind, so the two calls must stay in
            // this order.
            updateSegment();
            advanceSegments();
            if (phase == 3) {
                RaceCanvas.quitRequested = true;
            }
        }
        if (phase == 1) {
            displayTime = time;
        } else if (phase == 0) {
            displayTime = 0;
        } else {
            displayTime = savedTime;
        }
        // The clock is capped at 599990 ms, which shows 9:59.99. 83456 ms splits into digits 1, 2,
        // 3, 4, 5 (1:23.45), and the last 6 ms are dropped.
        if (displayTime > 599990) {
            displayTime = 599990;
        }
        digits[0] = displayTime / 60000;
        displayTime -= digits[0] * 60000;
        digits[1] = displayTime / 10000;
        displayTime -= digits[1] * 10000;
        digits[2] = displayTime / 1000;
        displayTime -= digits[2] * 1000;
        digits[3] = displayTime / 100;
        displayTime -= digits[3] * 100;
        digits[4] = displayTime / 10;
        displayTime -= digits[4] * 10;
    }

    /** 把 bestTime 格式化为 5 位数字组 bestDigits。 Formats bestTime into the 5 digits of bestDigits. */
    private void formatBest() {
        // displayTime serves as scratch here. update overwrites it on the next frame.
        displayTime = bestTime;
        if (displayTime > 599990) {
            displayTime = 599990;
        }
        bestDigits[0] = displayTime / 60000;
        displayTime -= bestDigits[0] * 60000;
        bestDigits[1] = displayTime / 10000;
        displayTime -= bestDigits[1] * 10000;
        bestDigits[2] = displayTime / 1000;
        displayTime -= bestDigits[2] * 1000;
        bestDigits[3] = displayTime / 100;
        displayTime -= bestDigits[3] * 100;
        bestDigits[4] = displayTime / 10;
        displayTime -= bestDigits[4] * 10;
    }

    /**
     * Moves each opponent toward its target speed at a fixed rate. A car with zero current and
     * target speed has finished and stopped, so it is skipped.
     */
    private void updateCars(int dt) {
        index = 0;
        while (index < GameMenu.rowLimit) {
            if (cars[index][7] != 0 || cars[index][6] != 0) {
                if (cars[index][6] < cars[index][7]) {
                    force = 268435456;
                } else if (cars[index][6] > cars[index][7]) {
                    force = -268435456;
                } else {
                    force = 0;
                }
                cars[index][6] += mulShift(force, dt);
                if (cars[index][6] < 0) {
                    cars[index][6] = 0;
                }
                // The speed is clamped to the target only while accelerating, so a car slowing
                // down may dip below its target for one frame.
                if (cars[index][6] > cars[index][7] && force > 0) {
                    cars[index][6] = cars[index][7];
                }
                carPos[index] += mulShift(cars[index][6], dt) << 6;
                // carPos>>16 plus trackBase is the total distance travelled. Past lapDistance +
                // 262 the car has finished: its target becomes 0, and its finish time is recorded
                // once, the first time it crosses.
                if ((carPos[index] >> 16) + trackBase > lapDistance + 262) {
                    cars[index][7] = 0;
                    if (GameMenu.standings[index + 1][2] == 0) {
                        GameMenu.standings[index + 1][2] = time;
                        finished++;
                    }
                }
                force = 0;
                // Direction 0 drifts toward -32768 and 1 toward 32768, at 16*dt per frame (800 at
                // dt = 50).
                if (cars[index][8] == 0) {
                    if (cars[index][0] > -32768) {
                        force = -1048576;
                    }
                } else if (cars[index][0] < 32768) {
                    force = 1048576;
                }
                cars[index][0] += mulShift(force, dt);
            }
            index++;
        }
        swapTimer += dt;
        if (swapTimer > 1000) {
            swapTimer = 0;
            // Once per second a random slot from 0 to 7 is picked. If it holds a car, that car
            // changes direction, so with fewer than 8 cars some seconds change nothing.
            rnd = random.nextInt() & 7;
            if (rnd < GameMenu.rowLimit) {
                cars[rnd][8] = 1 - cars[rnd][8];
            }
        }
        eventTimer += dt;
        if (eventTimer > 100) {
            // After a collision, flashStep counts 1 to 6 in 100 ms ticks and then resets to 0. The
            // collision sound can therefore replay only after about 600 ms.
            if (flashStep > 0 && flashStep < 6) {
                flashStep++;
            } else if (flashStep >= 6) {
                flashStep = 0;
            }
            eventTimer = 0;
            index = 0;
            // Finds the first opponent, in index order, that is ahead of the player. index ends as
            // rowLimit if none is ahead.
            while (index < GameMenu.rowLimit) {
                if (carPos[index] > distance) {
                    break;
                }
                index++;
            }
            // A hit needs the car to be 0 to 30.0 ahead (1966080). Its lateral value, scaled by
            // 72.0, must also lie within 24.0 (1572864) of offset; ±32768 maps to ±36.0.
            if (index < GameMenu.rowLimit && carPos[index] >= distance && carPos[index] <= distance + 1966080) {
                tmp = mulShift(cars[index][0], 4718592);
                if (tmp > offset - 1572864 && tmp < offset + 1572864) {
                    // Either nonzero flag causes the one-time speed cut in update. 1 means the
                    // player was the faster car, 2 means it was not.
                    if (speed > cars[index][6]) {
                        contactFlag = 1;
                    } else {
                        contactFlag = 2;
                    }
                    if (flashStep == 0) {
                        GameMenu.music.play(MusicPlayer.COLLIDE_MUSIC);
                        flashStep++;
                    }
                }
            }
            // After the finish, target is the first opponent in index order that finished no later
            // than the player, or rowLimit if there is none.
            if (phase == 2) {
                nearestIndex = GameMenu.rowLimit;
                index = 0;
                while (index < GameMenu.rowLimit) {
                    if (GameMenu.standings[index + 1][2] != 0 && GameMenu.standings[index + 1][2] <= savedTime) {
                        nearestIndex = index;
                        break;
                    }
                    index++;
                }
                target = nearestIndex;
            } else {
                target = index;
            }
        }
    }

    private void advanceSegments() {
        // Each row passed by the player is dropped from the front. A new row is added at the back,
        // 19136512 (292.0) beyond the dropped row's position.
        while (segWindow[0][1] < distance) {
            nearestIndex = segWindow[0][1];
            index = 1;
            while (index < 14) {
                tmp = 0;
                while (tmp < 6) {
                    segWindow[index - 1][tmp] = segWindow[index][tmp];
                    tmp++;
                }
                index++;
            }
            rnd = random.nextInt();
            segWindow[13][1] = nearestIndex + 19136512;
            // The low 16 random bits plus 65536 give a lateral value from 1.0 up to just under
            // 2.0. side alternates the sign, so new rows go left and right in turn.
            segWindow[13][0] = (rnd << 16 >>> 16) + 65536;
            if (side == 0) {
                segWindow[13][0] = -segWindow[13][0];
            }
            segWindow[13][4] = -1;
            // The variant is a random 0 to 3.
            segWindow[13][2] = rnd & 3;
            side = 1 - side;
        }
    }

    private void initSegments() {
        // 跳过前面各赛道的数据（每条赛道以位置 0 结束），找到当前赛道的起点与长度。
        index = 0;
        tmp = 0;
        // Skips earlier tracks. The inner loop steps pair by pair to the 0 terminator, and tmp++
        // steps past it to the next track.
        while (index < GameMenu.trackIndex) {
            while (SEGMENTS[tmp] != 0) {
                tmp += 2;
            }
            tmp++;
            index++;
        }
        startIndex = tmp;
        segIndex = tmp;
        while (SEGMENTS[tmp] != 0) {
            tmp += 2;
        }
        segCount = tmp >> 1;
        // The last pair's position is the lap length, e.g. 24300 for track 0.
        segLength = SEGMENTS[tmp - 2];
        // raceLaps of 0 gives lapDistance 0.
        lapDistance = segLength * GameMenu.raceLaps;
    }

    /** 逐帧在当前段的两点之间线性插值弯道。 Per-frame linear curve interpolation between segment points. */
    private void updateSegment() {
        tmp = distance >> 16;
        // Linear interpolation between the previous and next curve points. On track 0 after 300:
        // segBase 0, segDelta -768, segStart 300 and next point 1000, so at 650 the curve is
        // -768*350/700 = -384.
        curve = segBase + segDelta * (tmp - segStart) / (SEGMENTS[segIndex] - segStart);
        // The curve above is computed before the segment advances, so the crossing frame still
        // uses the old segment.
        if (tmp >= segLength) {
            // 圈终：距离归零回到段表起点，路边窗口与对手位置同样后移一圈长度。
            distance = 0;
            segIndex = startIndex;
            trackBase += segLength;
            index = 0;
            while (index < 14) {
                // Everything shifts by the same tmp<<16, so positions relative to the player are
                // kept.
                segWindow[index][1] -= tmp << 16;
                index++;
            }
            index = 0;
            while (index < GameMenu.rowLimit) {
                carPos[index] -= tmp << 16;
                index++;
            }
        } else if (tmp >= SEGMENTS[segIndex]) {
            segBase = SEGMENTS[segIndex + 1]; // 段表格式：每点一对 int (位置, 弯度)
            segDelta = SEGMENTS[segIndex + 3] - SEGMENTS[segIndex + 1];
            segStart = SEGMENTS[segIndex];
            segIndex += 2;
        }
    }

    /** 按键分派：1/2 转向，3/4/5 选档，6/7 升/降档，8 暂停切换，9 暂停或在暂停时退出。 Input dispatcher: 1/2 steer, 3/4/5 select gear, 6/7 gear up/down, 8 toggle pause, 9 pause or exit while paused. */
    public void onKey(int key) {
        if (key == 1) {
            steer--;
            // steer is held within -1 to 1 however often the key repeats.
            if (steer < -1) {
                steer = -1;
            }
        } else if (key == 2) {
            steer++;
            if (steer > 1) {
                steer = 1;
            }
        } else if (key == 3) {
            gear = 0;
        } else if (key == 4) {
            gear = 1;
        } else if (key == 5) {
            gear = 2;
        } else if (key == 6) {
            // The gear sound plays only when the gear actually changes, not when it is already at
            // the limit.
            gear++;
            if (gear > 2) {
                gear = 2;
            } else {
                GameMenu.music.play(MusicPlayer.GEAR_MUSIC);
            }
        } else if (key == 7) {
            gear--;
            if (gear < 0) {
                gear = 0;
            } else {
                GameMenu.music.play(MusicPlayer.GEAR_MUSIC);
            }
        }
        // With key 9, the first press pauses and a press while paused requests quit and unpauses.
        if (key == 9 && host.paused) {
            RaceCanvas.quitRequested = true;
            host.paused = false;
            GameMenu.music.play(MusicPlayer.MENU_BACK_MUSIC);
        } else if (key == 9 && !host.paused) {
            host.paused = !host.paused;
            GameMenu.music.play(MusicPlayer.MENU_BACK_MUSIC);
        } else if (key == 8) {
            host.paused = !host.paused;
            GameMenu.music.play(MusicPlayer.MENU_SUB_MUSIC);
        }
    }

    /**
     * Reverses what onKey does for the same key: key 1 adds to steer and key 2 subtracts, with no
     * clamp.
     */
    public void onSteerKey(int key) {
        if (key == 1) {
            steer++;
        } else if (key == 2) {
            steer--;
        }
    }

    /** 新一轮比赛初始化：建路边窗口、生成对手、载入赛道。 Initializes a new race: roadside window, opponents and track data. */
    public void reset() {
        flashStep = 0;
        random = new Random();
        digits = new int[5];
        // Until the finish, savedTime reads as the capped maximum, so phases 2 and 3 show a valid
        // time.
        savedTime = 599990;
        bestTime = GameMenu.trackBestTime;
        if (GameMenu.raceLaps == 0) {
            bestDigits = new int[5];
            formatBest();
        }
        // The player starts 30.0 behind the start line for each opponent. With three opponents the
        // player is at 172.0 and the opponents at 202.0, 232.0 and 262.0.
        distance = 17170432 - (GameMenu.rowLimit * 30 << 16);
        segWindow = new int[14][6];
        if (GameMenu.rowLimit != 0) {
            cars = new int[GameMenu.rowLimit][9];
            carPos = new long[GameMenu.rowLimit];
        }
        index = 0;
        while (index < 14) {
            segWindow[index][0] = 0;
            // The rows start behind the player, from -292.0 upward in steps of 20.0.
            // advanceSegments in this method therefore refills all of them ahead.
            segWindow[index][1] = (index * 20 << 16) - 19136512;
            segWindow[index][2] = 0;
            segWindow[index][4] = -1;
            index++;
        }
        index = 0;
        while (index < GameMenu.rowLimit) {
            // side carries over from earlier calls. It alternates the cars between -32768 and
            // 32768.
            side = 1 - side;
            if (side == 0) {
                cars[index][0] = -32768;
            } else {
                cars[index][0] = 32768;
            }
            cars[index][8] = side;
            carPos[index] = distance + ((index + 1) * 30 << 16);
            cars[index][2] = 0;
            cars[index][4] = -1;
            // 目标速度按赛道查表，越靠后的对手越慢。
            cars[index][7] = SPEED_TABLE[GameMenu.trackIndex] - ((GameMenu.rowLimit - index) << 12) << 7;
            // Clears this car's finish time from any earlier race.
            GameMenu.standings[index + 1][2] = 0;
            index++;
        }
        if (GameMenu.rowLimit != 0) {
            if (side == 0) {
                // Places the player at ±36.0 (2359296), on the side opposite the last opponent.
                offset = 2359296;
            } else {
                offset = -2359296;
            }
        }
        advanceSegments();
        initSegments();
        running = true;
    }

    /** 比赛结束清理：成绩登记 standings[0]、让其余对手跑完、清空各表。 Finishes the race: stores the player's time into standings[0], runs the remaining opponents to the finish and clears the tables. */
    public void finish() {
        if (GameMenu.raceLaps == 0) {
            // A time trial stores the best lap. A lap race stores the time saved at the finish.
            GameMenu.standings[0][2] = bestTime;
        } else {
            GameMenu.standings[0][2] = savedTime;
        }
        // Runs the unfinished opponents in 50 ms steps until each has recorded a finish time in
        // standings.
        while (finished < GameMenu.rowLimit) {
            time += 50;
            updateCars(50);
        }
        running = false;
        // The arrays are dropped here, so reset must run again before another update.
        segWindow = null;
        cars = null;
        carPos = null;
        random = null;
    }

    /** 各赛道弯道数据：每点一对 (位置, 弯度)，每条赛道以位置 0 结束。 Curve data per track: pairs of (position, curve), each track terminated by a 0 position. */
    private static final int[] SEGMENTS = {300, 0, 1000, -768, 1600, 0, 2200, 768, 2800, 0, 3400, 1280, 4000, 0, 4900, 1792,
            5400, 0, 6400, -1792, 6900, 0, 7900, 1792, 8400, 0, 9400, 1792, 9900, 512, 10400, 0, 12500, 768, 13500,
            2560, 14200, 0, 16100, -448, 17100, 0, 18700, -1792, 19300, 0, 20300, -448, 21000, 0, 21600, 448, 22100, 0,
            22900, 2560, 23300, 0, 24300, 0, 0, 500, 0, 1200, -896, 1800, -1792, 2500, -384, 2800, 640, 3000, 1792,
            3300, 1024, 3500, 0, 3900, -896, 4200, -2048, 4700, 0, 5200, 768, 5800, 384, 6100, 0, 6600, 768, 7200, 320,
            7800, 0, 8000, -1024, 9000, 0, 9600, -1024, 10000, -1536, 10400, -640, 10600, 0, 11000, 448, 11600, 768,
            12000, -768, 12400, 768, 12800, -768, 13200, 768, 13600, -768, 14000, 768, 14400, 0, 14800, -2560, 15200,
            -512, 15400, 0, 16000, -512, 16500, 0, 17700, 512, 18400, 0, 19000, 1280, 19500, 768, 20000, 0, 21000,
            -1792, 21500, -896, 22500, 0, 0, 500, 0, 1200, -768, 1500, -1536, 2400, -896, 2800, 0, 2900, -640, 3500,
            -2048, 4000, -1280, 4300, 0, 4700, -640, 5300, -320, 5500, 0, 6000, 384, 6400, 512, 7200, 0, 8000, 1792,
            8800, 768, 9200, 0, 9600, -1792, 10000, -512, 10400, 0, 10900, 448, 11200, 640, 11600, 0, 11700, -768,
            12000, -2048, 12700, -1024, 13000, 0, 13700, 512, 14100, 0, 14200, -512, 14500, -1024, 14800, -1792, 15100,
            0, 15200, 896, 15900, 2048, 16400, 1024, 16900, 0, 17200, 768, 17800, 512, 18100, 0, 18600, -1536, 18900,
            -1024, 19200, 0, 19700, -1792, 20700, -1280, 21500, -896, 22500, 0, 0, 500, 0, 1100, 640, 1500, 1792, 2000,
            896, 2400, 512, 2900, 0, 3600, 768, 3900, 2048, 4500, 1536, 5300, 0, 6300, 640, 7900, 2048, 8400, 896, 8900,
            2048, 9300, 768, 9600, 0, 11000, -768, 11600, -1792, 12600, -2048, 13300, -1536, 14200, -640, 14500, 448,
            15000, 1024, 15700, 1792, 16400, 0, 17500, 0, 0, 500, 0, 1200, -768, 1600, -1792, 2300, 0, 2500, 768, 2900,
            1792, 3300, 0, 3500, 768, 3900, 1792, 4200, 0, 4400, 768, 4800, 1792, 5400, 0, 5600, -512, 6000, -1024,
            6400, 0, 6600, 384, 6800, 896, 7000, 0, 7200, 896, 7500, 2048, 7900, 0, 8100, -896, 8400, -2048, 8800, 0,
            9000, 896, 9300, 2048, 10000, 0, 10200, -768, 10500, -1792, 11200, 0, 11400, 768, 11700, 1792, 12000, 0,
            12200, 768, 12800, 1792, 13800, 0, 16500, 0, 0, 500, 0, 1000, -640, 1300, -1024, 1900, -768, 2100, -1792,
            2700, 0, 3200, 640, 4000, 448, 4500, -896, 5100, 0, 5500, 1536, 5800, 512, 6500, -2048, 6800, 0, 7500, 1536,
            8000, 0, 8200, 1536, 8900, -384, 9400, 0, 9600, -1024, 10000, -1280, 10400, 1280, 10800, -1024, 11200,
            -1792, 11600, 0, 13500, 0, 0};
}
