package SelneVel;

/**
 * Keeps a doubly linked chain of HandleBase nodes with first and last pointers and a size count.
 * Every added node is made owned by this list and linked at the tail.
 */
class LinkedNodeList extends HandleBase {

		private HandleBase first = null;// 第一个
		private HandleBase last = null;// 最后一个
		private int size = 0;

		@Override
		public int getSize() {
			return size;
		}

		@Override
		public HandleBase getFirst() {
			return first;
		}

		@Override
		public HandleBase getLast() {
			return last;
		}

	

		@Override
	public int getKind() {
		
		return 0;
	}



	@Override
		public void append(HandleBase node) {
			node.setOwner(this);
			insertAfter(last, node);
		}

		@Override
		public void insert(HandleBase node, int index) {
			node.setOwner(this);

			// Index 1 makes the list hold only this node, with size 1. Any other index appends at
			// the tail, so the index picks no other position.
			if(index == 1) // replace with a single node
			{
				this.last = node;
				this.first = node;
				this.size = 1;
			}
			else {
				append(node);
			}
		}

		// 在这里实现插入，parent为定位子，要在该项后面插入
		private void insertAfter(HandleBase parent, HandleBase node) {
			// The size grows before linking. An empty list, or a null parent, sends the node to
			// the front.
			++size;

			if (null == first || null == last || null == parent) {
				addFirst(node);
			} else {
				HandleBase next = parent.getNext();
				parent.setNext(node);
				node.setNext(next);
				node.setPrevious(parent);

				// When the parent was the tail, the new node becomes the last node.
				if (null == next) {
					last = node;
				} else {
					next.setPrevious(node);
				}
			}
		}

		// add an object at first position
		private void addFirst(HandleBase node) {
			HandleBase o = first;
			if (o == null) {
				last = node;
				first = node;
				node.setPrevious(null);
				node.setNext(null);
			} else {
				node.setNext(o);
				node.setPrevious(null);
				o.setPrevious(node);
				first = node;
			}
		}

}
