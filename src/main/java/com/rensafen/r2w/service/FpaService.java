package com.rensafen.r2w.service;

/**
 * Held by ServiceFactory (getFpaService). Nothing in this tree calls a method of it, so it has
 * none of its own.
 */
public class FpaService extends BaseService
{
}
