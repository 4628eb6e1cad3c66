/*
 * Declares one no-argument void operation; callers receive no result or status.
 */
package com.briberia.icontrol.densite.tools;

public interface MTDensiteCardService_I {
  void saveMemBlock();
}
