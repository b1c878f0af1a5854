// Stand-in for the Xiaomi mediation ad SDK (not the real SDK): the reward handed out by a rewarded video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
