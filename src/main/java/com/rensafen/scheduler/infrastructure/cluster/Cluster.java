/*
 * Reports whether this server is the cluster master and gives its full name. It also registers or
 * unregisters cluster listeners.
 */
package com.rensafen.scheduler.infrastructure.cluster;

/**
 * <p>Title: Cluster</p>
 */
public interface Cluster
{
  public boolean isMaster();

  public String getFullyQualifiedServerName();

  public void registerListener( ClusterListener listener );

  public void unregisterListener( ClusterListener listener );

} // end of Cluster
