// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
package com.unity3d.mediation;

public class InitializationConfiguration {
    private final IInitializationListener initializationListener;

    private InitializationConfiguration(IInitializationListener initializationListener) {
        this.initializationListener = initializationListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public IInitializationListener getInitializationListener() {
        return initializationListener;
    }

    public static class Builder {
        private IInitializationListener initializationListener;

        /**
         * The game id is ignored in this stub; the Unity Mediation builder keeps it for
         * initialization.
         */
        public Builder setGameId(String gameId) {
            return this;
        }

        public Builder setInitializationListener(IInitializationListener initializationListener) {
            this.initializationListener = initializationListener;
            return this;
        }

        public InitializationConfiguration build() {
            return new InitializationConfiguration(initializationListener);
        }
    }
}
