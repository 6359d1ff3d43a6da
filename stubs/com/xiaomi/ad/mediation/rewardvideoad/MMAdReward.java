/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) reward, handed over when a reward video completes
 * (the reward itself, the config's count and name, is on the video's view; the app reads nothing of this object).
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
