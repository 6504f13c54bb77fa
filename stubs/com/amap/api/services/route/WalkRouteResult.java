package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's WalkRouteResult: named only by the listener; the stand-in plans drive
 * routes alone.
 */
public class WalkRouteResult {
}
