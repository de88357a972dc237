/*
 * Base adapter that lays out an optional header at position 0, the items of type T, and an
 * optional footer at the last position. Subclasses supply row layouts, holders and binding through
 * abstract hooks. onCreateViewHolder picks a header, a footer or an inflated row and runs init on
 * it once, onBindViewHolder passes each position to setItem, and attaching a row to the window
 * calls setImg. A header or footer exists only while getHeader or getFooter returns non-null.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.impl.RecycleAdapterStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;

import java.util.ArrayList;

public abstract class BasicRecyclerAdapter<T> extends RecyclerView.Adapter implements RecycleAdapterStructure<T>
{

	/**
	 * These are the type codes from getItemViewType; a subclass getItemType that returns 1 or 2
	 * would get a header or footer holder instead of a row.
	 */
	final protected int ITEM = 0;
	final protected int HEADER = 1;
	final protected int FOOTER = 2;

	protected ArrayList<T> items;

	protected OnSimpleListener<T> simpleListener;

	public BasicRecyclerAdapter(ArrayList<T> items)
	{
		this.items = new ArrayList<>();
		this.items = items;
	}

	abstract public RecyclerView.ViewHolder createHolder(View view, int viewType);

	abstract public int getLayoutId(int  viewType);

	abstract public void initUI(Context context, RecyclerView.ViewHolder holder, View view);
	abstract public void initUISize(Context context, RecyclerView.ViewHolder holder, View view);

	abstract public void setItem(Context context, RecyclerView.ViewHolder holder, View view, int position);

	abstract public void setEventListener(Context context, RecyclerView.ViewHolder holder, View view);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		View view;

		RecyclerView.ViewHolder holder;

		if(viewType == HEADER)
		{
			view = getHeader();
			holder = new ViewHolderHeader(view);
		}
		else if(viewType == FOOTER)
		{
			view = getFooter();
			holder = new ViewHolderFooter(view);

		}
		else
		{

			view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);

			holder = createHolder(view, viewType);

		}

		// Every holder gets initUI, initUISize and setEventListener once, when it is created, so
		// per-position data belongs in setItem.
		init(parent.getContext(), holder, view);

		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{

		Log.e("onBindViewHolder holder : " + holder);

		setItem(holder.itemView.getContext(), holder, holder.itemView, position);

	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{

		Log.e("onViewAttachedToWindow holder : " + holder);
		Log.e("onViewAttachedToWindow getAdapterPosition : " + holder.getAdapterPosition());
		Log.e("onViewAttachedToWindow getLayoutPosition : " + holder.getLayoutPosition());

		// setImg receives the layout position, which counts the header, so with a header the first
		// item arrives as 1.
		super.onViewAttachedToWindow(holder);

		// images are loaded only while the row is attached
		setImg(holder.itemView.getContext(), holder, holder.itemView, holder.getLayoutPosition());


	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
	{

		Log.e("onViewDetachedFromWindow holder : " + holder);

		super.onViewDetachedFromWindow(holder);

	}

	@Override
	public int getItemCount()
	{

		int size = 0;

		if(isHeader())
		{
			size = size + 1;
		}

		if(isFooter())
		{
			size = size + 1;
		}

		// Example: a header, no footer and 3 items give 1 + 3 = 4.
		size = size + items.size();

		return size;

	}

	@Override
	public int getItemViewType(int position)
	{

		// Position 0 is HEADER only when a header exists, and the last position is FOOTER only
		// when a footer exists; any other position goes to getItemType with the raw adapter
		// position. Example: a header, a footer and 3 items give 5 positions, where 0 is HEADER, 4
		// is FOOTER and 1 to 3 use getItemType.
		final int type = isHeader() == false || position != 0
			? (isFooter() == false || position != (getItemCount() - 1)
				? getItemType(position)
				: FOOTER )
			: HEADER;

		return type;

	}

	@Override
	public int getItemType(int position)
	{
		return ITEM;
	}

	@Override
	public void init(Context context, RecyclerView.ViewHolder holder, View view)
	{
		initUI(context, holder, view);
		initUISize(context, holder, view);
		setEventListener(context, holder, view);
	}

	@Override
	public void replace(ArrayList<T> items)
	{

		this.items = items;

		notifyDataSetChanged();

	}

	@Override
	public void clear()
	{

		// Only the listener is dropped; the item list is kept.
		simpleListener = null;

	}

	@Override
	public T getItem(int position)
	{

		// Maps an adapter position to an index into items by subtracting one when a header exists.
		// Example: with a header, position 1 returns items.get(0), and position 0 gives -1, so the
		// result is null.
		int _position = 0;

		// the header occupies the first adapter position
		if(isHeader() == true)
		{
			_position++;
		}

		_position = position - _position;

		return (_position < 0 ? null : items.get(_position));

	}

	@Override
	public View getHeader()
	{
		return null;
	}

	@Override
	public View getFooter()
	{
		return null;
	}

	@Override
	public boolean isHeader()
	{
		return (NullInfo.isNull(getHeader()) == false);
	}

	@Override
	public boolean isFooter()
	{
		return (NullInfo.isNull(getFooter()) == false);
	}

	public void setOnSimpleListener(OnSimpleListener<T> listener)
	{
		simpleListener = listener;
	}

	public int getRealCount()
	{
		return items.size();
	}

	public static class ViewHolderHeader extends RecyclerView.ViewHolder
	{
		public ViewHolderHeader(View view)
		{
			super(view);
		}
	}

	public static class ViewHolderFooter extends RecyclerView.ViewHolder
	{
		public ViewHolderFooter(View view)
		{
			super(view);
		}
	}

}
