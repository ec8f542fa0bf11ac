// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
package com.unity3d.mediation.errors;

public enum SdkInitializationError {
}
