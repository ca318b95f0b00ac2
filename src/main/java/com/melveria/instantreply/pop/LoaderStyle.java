/*
 * Names the loading animation styles that callers pass to DialogLoader.
 */
package com.melveria.instantreply.pop;

public enum LoaderStyle {

    RotatingPlane,
    DoubleBounce,
    Wave,
    WanderingCubes,
    Pulse,
    ChasingDots,
    ThreeBounce,
    Circle,
    CubeGrid,
    FadingCircle,
    FoldingCube,
    RotatingCircle

}
