package com.rensafen.scheduler.infrastructure.strategy;

/**
 * Interface for strategies that are accessed via a dynamic proxy.
 * The dynamic strategy loader adds it to the proxies it creates.
 */
public interface DynamicProxyStrategy {

    /**
     * Getter of the target class that's realized by a dynamic proxy
     * 
     * @return the target class that's realized by a dynamic proxy
     */
    Class getTargetClass();
}
