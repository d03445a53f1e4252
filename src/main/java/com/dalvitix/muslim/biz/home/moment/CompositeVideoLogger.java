/*
 * Fans each h call out to a fixed array of h instances, so several implementations, such as a
 * PlayStateTracker and a MomentStatisticsLogger, can receive the same calls as one. Every method
 * has the same shape: do nothing when the array is null, otherwise pass the tag and arguments
 * unchanged to each non-null element in array order. An exception thrown by one element stops
 * delivery to the elements after it for that call.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.shuyu.gsyvideoplayer.c.h;

/**
 * video player logger for composition <br />
 * 组合多个logger
 */
public class CompositeVideoLogger implements h {
  /**
   * The varargs array is kept as given, not copied, so a caller that passes an explicit array and
   * later changes it also changes who receives calls. A null array is allowed and turns every
   * method into a no-op.
   */
  private final h[] listeners;

  /**
   * Called with no arguments, this stores an empty array, which also delivers nothing.
   */
  public CompositeVideoLogger(h... listeners) {
    this.listeners = listeners;
  }

  /**
   * The same objects array instance is handed to each element, so an element that changes its
   * contents changes what the later elements receive.
   */
  @Override
  public void q(String tag, Object... objects) {
    if (listeners != null) {
      // Delivery order is the array order, so an element listed earlier always handles each call
      // before the ones after it.
      for (h listener : listeners) {
        if (listener != null) {
          listener.q(tag, objects);
        }
      }
    }
  }

  @Override
  public void r(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.r(tag, objects);
        }
      }
    }
  }

  @Override
  public void s(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.s(tag, objects);
        }
      }
    }
  }

  @Override
  public void t(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.t(tag, objects);
        }
      }
    }
  }

  @Override
  public void u(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.u(tag, objects);
        }
      }
    }
  }

  @Override
  public void x(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.x(tag, objects);
        }
      }
    }
  }

  @Override
  public void y(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.y(tag, objects);
        }
      }
    }
  }

  @Override
  public void z(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.z(tag, objects);
        }
      }
    }
  }

  @Override
  public void A(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.A(tag, objects);
        }
      }
    }
  }

  @Override
  public void B(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.B(tag, objects);
        }
      }
    }
  }

  @Override
  public void C(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.C(tag, objects);
        }
      }
    }
  }

  @Override
  public void D(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.D(tag, objects);
        }
      }
    }
  }

  @Override
  public void E(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.E(tag, objects);
        }
      }
    }
  }

  @Override
  public void F(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.F(tag, objects);
        }
      }
    }
  }

  @Override
  public void p(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.p(tag, objects);
        }
      }
    }
  }

  @Override
  public void o(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.o(tag, objects);
        }
      }
    }
  }

  @Override
  public void G(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.G(tag, objects);
        }
      }
    }
  }

  @Override
  public void H(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.H(tag, objects);
        }
      }
    }
  }

  @Override
  public void I(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.I(tag, objects);
        }
      }
    }
  }

  @Override
  public void J(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.J(tag, objects);
        }
      }
    }
  }

  @Override
  public void K(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.K(tag, objects);
        }
      }
    }
  }

  /**
   * The class has to implement every abstract method of h, so a new abstract method there needs
   * its own forwarding method here with the same null checks.
   */
  @Override
  public void L(String tag, Object... objects) {
    if (listeners != null) {
      for (h listener : listeners) {
        if (listener != null) {
          listener.L(tag, objects);
        }
      }
    }
  }
}
