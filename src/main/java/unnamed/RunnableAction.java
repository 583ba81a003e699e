/*
 * Adapts a plain Runnable to PriorityRunnable, whose execute runs the wrapped action directly on
 * the calling thread.
 */
package unnamed;

class RunnableAction extends PriorityRunnable {

   final NamedThreadFactory outer;

   final Runnable action;

   RunnableAction(NamedThreadFactory threadFactory, Runnable action) {
      super();
      this.outer = threadFactory;
      this.action = action;
   }

   @Override
   public void execute() {
      action.run();
   }
}
