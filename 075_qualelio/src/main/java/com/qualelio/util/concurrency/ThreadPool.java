package com.qualelio.util.concurrency;

import com.qualelio.util.ds.Queue;

/**
 * This is used by the ThreadResource class to create
 * a thread pool. <b>This class should not be used
 * directly by clients.</b>
 */
class ThreadPool 
{
  /**
   * Holds Pair(submit time, job) entries. A Pair with a null first element tells a worker to exit.
   * boundResources counts started workers that have not released.
   */
  Queue queue = new Queue(10,10);
  String name;
  int priority;
  int  boundResources;
  int  maxThreads;

  ThreadPool(String name, int maxThreads, int priority) 
  {
    this.name = name;
    this.maxThreads = maxThreads;
    this.priority = priority;
  }
}
