package com.rensafen.scheduler.infrastructure.cluster;

/**
 * <p>Title: ClusterListener</p>
 */
public interface ClusterListener
{
  /**
   * Called when this server takes the master role.
   */
  public void becameMaster();

  /**
   * Called when this server gives up the master role.
   */
  public void becameSlave();
}// end of ClusterListener
