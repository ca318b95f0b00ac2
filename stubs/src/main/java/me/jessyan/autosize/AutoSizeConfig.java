/** Stand-in for the AndroidAutoSize library (not served here): holds the unit settings only. */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.Subunits;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    /**
     * AndroidAutoSize applies these unit choices when it adapts screen density, but this stub only
     * stores them and nothing reads them back.
     */
    public static final class UnitsManager {
        private boolean supportDP = true, supportSP = true;
        private Subunits subunits = Subunits.NONE;

        public UnitsManager setSupportDP(boolean b) {
            supportDP = b;
            return this;
        }

        public UnitsManager setSupportSP(boolean b) {
            supportSP = b;
            return this;
        }

        public UnitsManager setSupportSubunits(Subunits s) {
            subunits = s;
            return this;
        }
    }
}
