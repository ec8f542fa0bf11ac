// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
package com.unity3d.mediation;

/** The reward of a watched rewarded ad. */
public interface IReward {
}
