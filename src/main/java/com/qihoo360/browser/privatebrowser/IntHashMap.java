package com.qihoo360.browser.privatebrowser;

/**
 * Maps int keys to non-null values with chained buckets. The key itself is stored as the entry's
 * hash and compared with ==. There is no synchronization.
 */
public class IntHashMap {
	//the number of elements in this hashtable.
	private int size;
	//buckets
	private IntHashMapEntry[] buckets;
	//The hashtable grows when the fill percentage exceeds this value.
	private final int loadFactor;
	//this is true if table length is a power of two.
	private final boolean powerOfTwo;
	
	//constructs a new,empty hashtable with default capacity
	public IntHashMap() {
		// 16 entries at 75% gives 16*100/75 = 21 buckets.
		this(16, 75);
	}
	
	//construct a new IntHashtable witha an initial capacity
	public IntHashMap(int initialCapacity, int loadFactor) {
		// Integer division, so loadFactor must be nonzero. powerOfTwo is true only for an exact
		// power of two, so 12 and 75 give 16 and true.
		int p = (initialCapacity * 100) / loadFactor;
		// check whether the capacity is a power of two
		int n = 1;
		while(p > n) {
			n <<= 1;
		}
		
		this.powerOfTwo = (p == n);
		buckets = new IntHashMapEntry[p];
		this.loadFactor = loadFactor;
	}
	
	// hash table are dynamically enlarged when they become loadFactor% full
	private void rehash() {
		// The table grows to twice its length when powerOfTwo is set, otherwise to twice minus
		// one, so 21 becomes 41. Entries are appended to chain tails, which keeps their relative
		// order.
		int powerOfTwoMask;
		// compute the next capacity
		if(powerOfTwo) {
			powerOfTwoMask = (buckets.length << 1);
		} else {
			powerOfTwoMask = (buckets.length << 1) - 1;
		}
		
		IntHashMapEntry newBuckets[] = new IntHashMapEntry[powerOfTwoMask];
		
		// copy element into the newBucket
		for(int i = 0; i < buckets.length; ++i) {
			IntHashMapEntry e =  buckets[i];
			IntHashMapEntry totail = null;
			int slotIndex;
			
			// process each element
			while(e != null) {
				// The next link is saved first because e.next is cleared once e is moved.
				totail = e.next;
				
				// calculate table slot of this element
				if(powerOfTwo) {
					slotIndex = (e.hash&0x7FFFFFFF) & (powerOfTwoMask - 1);
				} else {
					slotIndex = (e.hash&0x7FFFFFFF) % powerOfTwoMask;
				}
				
				// append the element to the end of the chain
				IntHashMapEntry first = newBuckets[slotIndex];
				if(first == null) {
					newBuckets[slotIndex] = e;
				} else {
					while(first.next != null) {
						first = first.next;
					}
					first.next = e;
				}
				// break off the chain from the old table
				e.next = null;
				
				// process each element in the old buckets
				e =  totail;
			}
		}
		
		// update table variable
		buckets = newBuckets;
	}
	
	// returns the value with which the specified key is associted
	public Object get(int key) {
		// find row we are interested in
		int slot;
		// Masking the sign bit keeps negative keys on a non-negative slot, so -1 reduces from
		// 0x7FFFFFFF. Returns null when the key is absent.
		if(powerOfTwo) {
			slot = (key&0x7FFFFFFF) & (buckets.length - 1);
		} else {
			slot = (key&0x7FFFFFFF) % buckets.length;
		}
		
		IntHashMapEntry e = buckets[slot];
		
		if(e != null) {
			// another collision possible,scan slot 
			IntHashMapEntry elem = e;
			while(elem != null) {
				if(elem.hash == key) {
					return elem.value;
				}
				elem = elem.next;
			}
		} 
		
		return null;
	}
	
	// maps the specified key to the specified value,in this hashtable
	public Object put(int key, Object value) {
		// A null value throws, so null from get means the key is absent. Growth is checked before
		// every put, including replacements. With 21 buckets and 16 entries, 100*16/21 = 76
		// exceeds 75. Returns the previous value, or null for a new key.
		if(value == null) throw new RuntimeException("HashMap cannot accept null key [" 
				+ key + "] or value [" + value + "].");
		
		//rehash if we are loadFactor% full
		if(100 * size / buckets.length > loadFactor) rehash();
		int slot;
		if(powerOfTwo) {
			//make the index a positive number
			slot = (key&0x7FFFFFFF) & (buckets.length - 1);
		} else {
			//make the index a positive number
			slot = (key&0x7FFFFFFF) % buckets.length;
		}

		
		IntHashMapEntry e = buckets[slot];
		//If no elements yet,fast return
		if(e != null) {
			// another collision possible. Scan slot
			while(e.hash != key) {
				// If no next element, store the new one at this slot.
				if(e.next == null) {
					e.next = new IntHashMapEntry(key, value);
					++size;
					return null;					
				}
				
				e =  e.next;
			}
			
			//collision on this element,we just assign a new value
			Object oldValue = e.value;
			e.value = value;
			return oldValue;
		} else {
			// insert first element
			IntHashMapEntry first = new IntHashMapEntry(key, value);
			buckets[slot] = first;
			++size;			
 		}
		
		return null;
	}
	
	// returns all the values contained in the hashtable,When you want to iterate all values
	public Object[] values() {
		// Values come in bucket order, not insertion order.
		return valuesInto(new Object[size]);
	}
	
	/**
	 * The receiver must hold at least size elements.
	 */
	public Object[] valuesInto(Object[] valueReceiver) {
       
		// copy the values into the receiver
		int i = 0;
		for(int j = 0; j < buckets.length; ++j) {
			IntHashMapEntry bucket = buckets[j];
			while(bucket != null) {
				valueReceiver[i++] = bucket.value;
				bucket = bucket.next;
			}
		}
		return valueReceiver;
	}
	
	//returns all the keys contained in the hashtable
	public int[] keys() {
		int[] keyReceiver = new int[size];
		
		// copy the keys into the receiver
		int i = 0;
		for(int j = 0; j < buckets.length; ++j) {
			IntHashMapEntry bucket = buckets[j];
			while(bucket != null) {
				keyReceiver[i++] = bucket.hash;
				bucket = bucket.next;
			}
		}
		return keyReceiver;
	}
	
	//Creates a shallow copy of the IntHashtable map
	public IntHashMap copy() {
		// The copy starts at default capacity and shares the same value objects.
		int[] keys = keys();
		IntHashMap copyObj = new IntHashMap();
		for(int i = 0; i < keys.length; ++i) {
			int key = keys[i];
			copyObj.put(key, get(key));
		}
		return copyObj;
	}
	
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer(size * 23);
		strBuf.append(super.toString());
		strBuf.append("{\n");
		
		Object[] values = values();
		for(int i = 0; i < values.length; ++i) {
			strBuf.append(values[i]);
			strBuf.append('\n');
		}
		
		strBuf.append('}');
		return strBuf.toString();
	}
}
