/*
 * Collects PropertyAnimation objects and starts them together, applying a shared duration,
 * interpolator and listener adapter to each at start time. A started flag freezes the
 * configuration: add and the setters change nothing while it is set, and start returns at once.
 * Only cancel or reset clears the flag. playTogether appends without checking the flag and chains
 * the second animation behind the first through its start delay.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimatorSetBuilder {

  /**
   * Passed to each animation through setDuration, not used as a start delay. The constructor sets
   * -1, and start applies only values of zero or more, so by default each animation keeps its own
   * duration.
   */
  private long delay;
  private Interpolator interpolator;
  TouchCallbacks listener;
  private final PropertyAnimationListener listenerAdapter;
  /**
   * Set by start and cleared by cancel or reset. While true, add and the three setters leave the
   * builder unchanged.
   */
  private boolean started;
  final ArrayList<PropertyAnimation> animators;

  public AnimatorSetBuilder add(PropertyAnimation animation)
  {
    if(!started)
    {
      animators.add(animation);
    }
    return this;
  }

  /**
   * Clears the flag without cancelling anything, so a later start starts every collected animation
   * again.
   */
  void reset()
  {
    started = false;
  }

  public void start()
  {
    if(started)
    {
      return;
    }
    Iterator<PropertyAnimation> iterator = animators.iterator();
    do
    {
      if(!iterator.hasNext())
      {
        break;
      }
      PropertyAnimation animation = iterator.next();
      long l = delay;
      if(l >= 0L)
      {
        animation.setDuration(l);
      }
      Interpolator interpolator1 = interpolator;
      if(interpolator1 != null)
      {
        animation.setInterpolator(interpolator1);
      }
      // The shared adapter is attached only when a listener was given. It was built in the
      // constructor with a reference to this builder.
      if(listener != null)
      {
        animation.setListener(listenerAdapter);
      }
      animation.start();
    } while(true);
    started = true;
  }

  // The second animation starts once the first one's duration has passed
  public AnimatorSetBuilder playTogether(PropertyAnimation first, PropertyAnimation second)
  {
    animators.add(first);
    second.setStartDelay(first.getDuration());
    animators.add(second);
    return this;
  }

  public void cancel()
  {
    if(!started)
    {
      return;
    }
    // Cancels each animation in list order, then clears the flag so the set can be started again.
    for(Iterator<PropertyAnimation> iterator = animators.iterator(); iterator.hasNext(); iterator.next().cancel());
    started = false;
  }

  public AnimatorSetBuilder setDelay(long l)
  {
    if(!started)
    {
      delay = l;
    }
    return this;
  }

  public AnimatorSetBuilder setInterpolator(Interpolator interpolator1)
  {
    if(!started)
    {
      interpolator = interpolator1;
    }
    return this;
  }

  public AnimatorSetBuilder setListener(TouchCallbacks callbacks)
  {
    if(!started)
    {
      listener = callbacks;
    }
    return this;
  }

  public AnimatorSetBuilder()
  {
    delay = -1L;
    started = false;
    listenerAdapter = new AnimatorSetListenerAdapter(this);
    animators = new ArrayList<>();
  }
}
