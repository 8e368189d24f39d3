package com.ixleza.pdfdoc.generating.rendering;

public interface DeferredRenderingTask
  {
    /*
     * Causes the task to execute
     */
    public void task();
  }
