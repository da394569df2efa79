/*
 * Declares an empty class with no fields or methods.
 */
package com.rensafen.r2w.persistence.dao;

public class DoSearchDAO
{
}
