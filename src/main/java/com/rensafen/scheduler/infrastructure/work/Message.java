package com.rensafen.scheduler.infrastructure.work;

/**
 * Message class for enhanced worker pattern.
 */
public interface Message {
}
