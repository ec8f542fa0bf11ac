// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
package com.unity3d.mediation;

public class UnityMediation {
    /** Reports a completed initialization to the configuration's listener. */
    public static void initialize(InitializationConfiguration configuration) {
        configuration.getInitializationListener().onInitializationComplete();
    }
}
