package unnamed;

public final class TileRingBuffer {
  /** Underlying array */
  public Object[] items;
  /** ring buffer capacity */
  private int capacity;
  /** number of items inside the ring buffer */
  public int count;
  /** current index */
  public int head;

  public TileRingBuffer() {
    capacity = 40;
    items = new Object[capacity];
    count = 0;
    head = -1;
  }

  /** push an item onto the queue */
  public final void push(Object item) {
    head = ++head % capacity;
    items[head] = item;
    if (count < capacity) {
      ++count;
    }
  }

  /** Pop the "latest" item */
  public final void pop() {
    if (count > 0) {
      items[head] = null;
      head = (--head + capacity) % capacity;
      count -= 1;
    }
  }
}
