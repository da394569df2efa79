package com.rensafen.scheduler.infrastructure.strategy;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Interface for classes that can collaborate with our dynamic
 * strategy loader
 * 
 */
public interface StrategyLoad {

    /**
     * Getter of the logger
     * 
     * @return the logger
     */
    Logger getLogger();

    /**
     * Check if dynamic proxies are allowed for classes that do not
     * implement the target interface.
     * 
     * @param strategyClass
     *      the class that you want to provide to a dynamic proxy wrapper
     *      if it isn't assignable to the target interface
     * @return can it be wrapped in the dynamic proxy
     */
    boolean allowDynamicProxy(Class strategyClass);

    /**
     * Collect a strategy instance for this object.
     * 
     * @param strategyTypeName
     *      what strategy did we pick up
     * @param strategyName
     *      and what name differentiates this implementation
     * @param strategyInstance
     *      this instance implements the target interface
     */
    void addStrategy(String strategyTypeName, String strategyName, Object strategyInstance);
}
