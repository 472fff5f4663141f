/*
 * Merges the Startable, Launchable and Listenable contracts into one interface, which
 * TrackerController implements and its create() returns.
 */
package com.kochava.tracker.controller;

import com.kochava.tracker.modules.internal.Launchable;
import com.kochava.tracker.modules.internal.Listenable;
import com.kochava.tracker.modules.internal.Startable;

public interface ControllerContract
    extends Startable,
            Launchable,
            Listenable
{
}
