/*
 * Converts virtual table definitions between a flat persistence object and business objects split
 * into a direct-table subtype and an expression subtype. The persistence object keeps subtype
 * details in generic definition columns, tagged by a type enum. transformToDbo picks the enum and
 * column layout from the BO's runtime class, and transformToBo reads the enum back to choose which
 * subtype to build. The list overloads map each element in order.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.VirtualTableBO;
import com.rensafen.r2w.domain.bo.VirtualTableDirBO;
import com.rensafen.r2w.domain.bo.VirtualTableExpBO;
import com.rensafen.r2w.domain.dbo.VirtualTableDBO;

import java.util.ArrayList;
import java.util.List;

public class VirtualTableTransformer {
	/**
	 * Returns null for null input, and also for a BO that is neither VirtualTableDirBO nor
	 * VirtualTableExpBO; in that case the common fields are copied first and the DBO is then
	 * discarded.
	 */
	public VirtualTableDBO transformToDbo(VirtualTableBO virtualTableBo) {
		if (virtualTableBo == null) {
			return null;
		}

		VirtualTableDBO rtn = new VirtualTableDBO();

		// A null id is skipped, leaving the new DBO's id at whatever the DBO class initialises it
		// to.
		if (virtualTableBo.getId() != null) {
			rtn.id=virtualTableBo.getId();
		}

		rtn.setAllowEmptyLookup(virtualTableBo.getAllowEmptyLookup());
		rtn.setAllowMultLookup(virtualTableBo.getAllowMultLookup());
		rtn.setDefaultLookupValue(virtualTableBo.getDefaultLookupValue());
		rtn.setCatalogId(virtualTableBo.getCatalogId());
		rtn.setComment(virtualTableBo.getComment());
		rtn.setDbDialect(virtualTableBo.getDbDialect());
		rtn.setDbDriverClass(virtualTableBo.getDbDriverClass());
		rtn.setDbPassword(virtualTableBo.getDbPassword());
		rtn.setDbUrl(virtualTableBo.getDbUrl());
		rtn.setDbUsername(virtualTableBo.getDbUsername());
		rtn.setDescription(virtualTableBo.getDescription());
		rtn.setName(virtualTableBo.getName());

		// Direct tables use three generic columns: table name in def1, key in def2 and value in
		// def3. Expressions use only def1, for the SQL text.
		if (VirtualTableDirBO.class.isInstance(virtualTableBo)) {
			VirtualTableDirBO vtDirBo = (VirtualTableDirBO)virtualTableBo;
			rtn.setGenericDef1(vtDirBo.getTableName());
			rtn.setGenericDef2(vtDirBo.getKey());
			rtn.setGenericDef3(vtDirBo.getValue());
			rtn.setVirtualTableTypeEnum(VirtualTableTypeEnum.DIRECT_TABLE);
		} else if (VirtualTableExpBO.class.isInstance(virtualTableBo)) {
			VirtualTableExpBO vtExpBo = (VirtualTableExpBO)virtualTableBo;
			rtn.setGenericDef1(vtExpBo.getSql());
			rtn.setVirtualTableTypeEnum(VirtualTableTypeEnum.EXPRESSION);
		} else {
			return null;
		}

		// Downloadable is copied only when it is set, so a null BO value keeps the DBO's default.
		if (virtualTableBo.getDownloadable() != null) {
			rtn.setDownloadable(virtualTableBo.getDownloadable());
		}
		
		rtn.setLastModified(virtualTableBo.getLastModified());
		
		
		return rtn;
	}

	/**
	 * The stored type decides the subtype: DIRECT_TABLE builds a VirtualTableDirBO from three
	 * generic columns, and EXPRESSION builds a VirtualTableExpBO from def1. Any other type, RTX
	 * included, yields null, and a null type throws NullPointerException at the equals call.
	 */
	public VirtualTableBO transformToBo(VirtualTableDBO virtualTableDbo) {
		if (virtualTableDbo == null) {
			return null;
		}

		VirtualTableBO rtn = null;

		if (virtualTableDbo.getVirtualTableTypeEnum().equals(VirtualTableTypeEnum.DIRECT_TABLE)) {
			rtn = new VirtualTableDirBO();
			((VirtualTableDirBO)rtn).setTableName(virtualTableDbo.getGenericDef1());
			((VirtualTableDirBO)rtn).setKey(virtualTableDbo.getGenericDef2());
			((VirtualTableDirBO)rtn).setValue(virtualTableDbo.getGenericDef3());
		} else if (virtualTableDbo.getVirtualTableTypeEnum().equals(VirtualTableTypeEnum.EXPRESSION)) {
			rtn = new VirtualTableExpBO();
			((VirtualTableExpBO)rtn).setSql(virtualTableDbo.getGenericDef1());
		} else {
			return null;
		}

		rtn.setId(virtualTableDbo.getId());
		rtn.setAllowEmptyLookup(virtualTableDbo.isAllowEmptyLookup());
		rtn.setAllowMultLookup(virtualTableDbo.isAllowMultLookup());
		rtn.setDefaultLookupValue(virtualTableDbo.getDefaultLookupValue());
		rtn.setCatalogId(virtualTableDbo.getCatalogId());
		rtn.setComment(virtualTableDbo.getComment());
		rtn.setDbDialect(virtualTableDbo.getDbDialect());
		rtn.setDbDriverClass(virtualTableDbo.getDbDriverClass());
		rtn.setDbPassword(virtualTableDbo.getDbPassword());
		rtn.setDbUrl(virtualTableDbo.getDbUrl());
		rtn.setDbUsername(virtualTableDbo.getDbUsername());
		rtn.setDescription(virtualTableDbo.getDescription());
		rtn.setName(virtualTableDbo.getName());
		// The enum is copied as well, so the BO carries both its subclass and the matching type
		// value.
		rtn.setVirtualTableTypeEnum(virtualTableDbo.getVirtualTableTypeEnum());
		rtn.setDownloadable(virtualTableDbo.isDownloadable());
		
		rtn.setLastModified(virtualTableDbo.getLastModified());
		return rtn;
	}

	/**
	 * A null list throws NullPointerException, and elements that convert to null are kept as null
	 * entries.
	 */
	public List<VirtualTableDBO> transformToDbo(List<VirtualTableBO> virtualTableBos) {
		List<VirtualTableDBO> virtualTableDBOs = new ArrayList<VirtualTableDBO>();

		for (VirtualTableBO virtualTableDBO : virtualTableBos) {
			virtualTableDBOs.add(transformToDbo(virtualTableDBO));
		}
		return virtualTableDBOs;
	}

	/**
	 * Has the same contract as the list overload of transformToDbo, in the opposite direction.
	 */
	public List<VirtualTableBO> transformToBo(List<VirtualTableDBO> virtualTableDbos) {
		List<VirtualTableBO> virtualTableBOs = new ArrayList<VirtualTableBO>();

		for (VirtualTableDBO virtualTableDBO : virtualTableDbos) {
			virtualTableBOs.add(transformToBo(virtualTableDBO));
		}
		return virtualTableBOs;
	}



	/**
	 * Each type has a numeric id from 1 to 3 and a lower-case short name; only DIRECT_TABLE and
	 * EXPRESSION are handled by the transformer methods above.
	 */
	public static enum VirtualTableTypeEnum {
		DIRECT_TABLE(1,"directTable", "Direct Table"),
		EXPRESSION(2,"expression", "Expression"),
		RTX(3, "rtx","RTX");

		private String description;
		private String name;
		private Integer id;

		/**
		 * Returns the first constant whose id matches, or null when id is null or matches none.
		 */
		public static VirtualTableTypeEnum findById(Integer id) {
			if (id == null) {
				return null;
			}
			for(VirtualTableTypeEnum virtualTableTypeEnum:VirtualTableTypeEnum.values()) {
				if (virtualTableTypeEnum.getId() == id) {
					return virtualTableTypeEnum;
				}
			}
			return null;
		}

		/**
		 * The short name is matched case-insensitively, so "DirectTable" finds DIRECT_TABLE; a
		 * null or unknown name returns null.
		 */
		public static VirtualTableTypeEnum findByName(String name) {
			if (name == null) {
				return null;
			}
			for(VirtualTableTypeEnum virtualTableTypeEnum:VirtualTableTypeEnum.values()) {
				if (virtualTableTypeEnum.getName() != null) {
					if (virtualTableTypeEnum.getName().equalsIgnoreCase(name)) {
						return virtualTableTypeEnum;
					}
				}
			}
			return null;
		}

		private VirtualTableTypeEnum (Integer id,String name, String description) {
			this.id = id;
			this.name = name;
			this.description = description;
		}

		public String getDescription() {
			return description;
		}

		public String getName() {
			return name;
		}

		public Integer getId() {
			return id;
		}
	}
}
