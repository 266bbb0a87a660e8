/*
 * Immutable cell descriptors that pair a CellKind with a CellRole, plus an optional name and
 * position. Shared constants cover the common pairs, and static tests classify any cell by its
 * kind and role. Layout code builds cells through createIfAllowed, which replaces any position
 * outside a layer's bounds with the shared outer-space cell, then queries them with the predicates
 * and is-methods.
 */
package net.elrero.undermod;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class CellType {
	public static final CellType EMPTY_NOT_ROOM_CELL = new CellType(CellKind.EMPTY, CellRole.EMPTY_NOT_ROOM);
	public static final CellType OUTER_SPACE_CELL = new CellType(CellKind.OUTER_SPACE, CellRole.OUTER_SPACE);
	public static final CellType OBJECT_CELL = new CellType(CellKind.BLOCK, CellRole.OBJECT);
	public static final CellType OBJECT_SURFACE_CELL = new CellType(CellKind.BLOCK, CellRole.OBJECT_SURFACE);
	public static final CellType OBJECT_SIDE_SURFACE_CELL = new CellType(CellKind.BLOCK, CellRole.OBJECT_SIDE_SURFACE);
	/**
	 * Has the OBJECT role but the EMPTY kind, so isObjectBlock rejects it; VOID_OBJECT_CELL is
	 * rejected the same way.
	 */
	public static final CellType EMPTY_OBJECT_CELL = new CellType(CellKind.EMPTY, CellRole.OBJECT);
	public static final CellType VOID_OBJECT_CELL = new CellType(CellKind.VOID, CellRole.OBJECT);
	public static final CellType TERRAIN_CELL = new CellType(CellKind.BLOCK, CellRole.TERRAIN);
	public static final CellType WALL_CELL = new CellType(CellKind.BLOCK, CellRole.WALL);
	public static final CellType FLOOR_CELL = new CellType(CellKind.BLOCK, CellRole.FLOOR);
	public static final CellType CEILING_CELL = new CellType(CellKind.BLOCK, CellRole.CEILING);
	/** A chest-like object placed beside a wall; same cell as OBJECT_CELL. */
	public static final CellType ALIGNED = OBJECT_CELL;

	/**
	 * Both tests look only at the kind, so EMPTY_OBJECT_CELL counts as empty despite its OBJECT
	 * role.
	 */
	public static final Predicate<CellType> IS_EMPTY = (cell) -> cell.getKind() == CellKind.EMPTY;
	public static final Predicate<CellType> IS_NOT_EMPTY = (cell) -> cell.getKind() != CellKind.EMPTY;
	/**
	 * Looks only at the role, so any cell with a WALL, FLOOR or CEILING role is a boundary
	 * whatever its kind.
	 */
	public static final Predicate<CellType> IS_BOUNDARY = (cell) ->
			cell.getRole().equals(CellRole.WALL) ||
			cell.getRole().equals(CellRole.CEILING) ||
			cell.getRole().equals(CellRole.FLOOR);
	public static boolean isObjectBlock(CellType cell) {
		if(cell.getKind() != CellKind.BLOCK) {
			return false;
		}
		CellRole role = cell.getRole();
		return role == CellRole.OBJECT || role == CellRole.OBJECT_SURFACE || role == CellRole.OBJECT_SIDE_SURFACE;
	}
	/**
	 * Side surfaces are left out: OBJECT_SIDE_SURFACE_CELL gives false, while FLOOR_CELL and
	 * OBJECT_SURFACE_CELL give true.
	 */
	public static boolean isFloorOrSurface(CellType cell) {
		CellRole role = cell.getRole();
		return cell.getKind() == CellKind.BLOCK && (role == CellRole.FLOOR || role == CellRole.OBJECT_SURFACE);
	}
	public static boolean isObjectSurface(CellType cell) {
		CellRole role = cell.getRole();
		return cell.getKind() == CellKind.BLOCK && role == CellRole.OBJECT_SURFACE;
	}
	public static final String DEFAULT_NAME = "ct.h";

	/**
	 * Positions inside the layer's bounds get a fresh cell; any other position gets the shared
	 * OUTER_SPACE_CELL, so the caller's kind and role are dropped there.
	 */
	public static CellType createIfAllowed(CubeLayer negativeLevel, CellKind baseKind, CellRole vacantCell, BlockVector position) {
		if(negativeLevel.getBounds().containsBlock(position)) {
			return new CellType(baseKind, vacantCell);
		}
		return OUTER_SPACE_CELL;
	}

	private final CellKind kind;
	private final CellRole role;
	private final BlockVector position;
	private final String name;

	/**
	 * The shorter constructors fill in an empty name and a null position, so getPosition returns
	 * null unless a position was passed.
	 */
	public CellType(CellKind kind, CellRole role) {
		this(kind, role, "");
	}

	public CellType(CellKind kind, CellRole role, String name) {
		this(kind, role, name, null);
	}

	public CellType(CellKind kind, CellRole role, BlockVector position) {
		this(kind, role, "", position);
	}

	public CellType(CellKind kind, CellRole role, String name, @Nullable BlockVector position) {
		this.kind = kind;
		this.role = role;
		this.position = position;
		this.name = name;
	}

	public CellKind getKind() {
		return kind;
	}

	public CellRole getRole() {
		return role;
	}

	public String getName() {
		return name;
	}

	@Nullable
	public BlockVector getPosition() {
		return position;
	}
}
