#version 150
// Color3: position through uni_VP * uni_M, vertex colour passed on.
in vec3 in_Position;
in vec3 in_Color;
uniform mat4 uni_VP, uni_M;
out vec3 v_Color;
void main() {
    v_Color = in_Color;
    gl_Position = uni_VP * uni_M * vec4(in_Position, 1.0);
}
