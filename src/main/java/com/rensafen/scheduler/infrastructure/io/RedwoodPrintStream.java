/*
 * A print stream over a RedwoodOutputManager that can switch that manager to per-thread routing.
 */
package com.rensafen.scheduler.infrastructure.io;

import java.io.PrintStream;

class RedwoodPrintStream extends PrintStream
{

    RedwoodPrintStream(RedwoodOutputManager stream)
    {
        super(stream);
    }

    void activate()
    {
        ((RedwoodOutputManager) out).activate();
    }

}
